/*
 * Central string and flag constants: notification channel identity, audio file and folder names
 * with the ".mp3" extension, and payment settings (merchant credentials, success and failure
 * return URLs, a hash service URL and a mobile number).
 */
package com.symeno;

public class Constants  {

    public final static String CHANNEL_ID = "my_channel_01";
    public final static String CHANNEL_NAME ="Learn App Notification";
    public final static String CHANNEL_DESCRIPTION = "www.learnapp.example";
    /**
     * Compile-time constant, so checks against it elsewhere are fixed at build time.
     */
    public final static boolean DEBUG = false;
   public static final String DIR_NAME = "Audio";
   public static final String TEMP_FILE_NAME = "temp";
   /**
    * FILE_NAME already carries the same extension held separately in FILE_EXT.
    */
   public static final String FILE_NAME = "audio.mp3";
   public static final String FILE_EXT = ".mp3";


    public static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    public static final String MERCHANT_KEY = "YOUR_MERCHANT_KEY";
    public static final String SURL = "https://www.payumoney.com/mobileapp/payumoney/success.php";
    //    Failure return url
    public static final String FURL = "https://www.payumoney.com/mobileapp/payumoney/failure.php";
    public static final String MONEY_HASH = "https://www.learnapp.example/service_app/PayUMoneyHash.php";
public static final String MOBILE = "5550100000";
}
