/*
 * Base address to which the fragment's service calls append endpoint names such as category.php.
 */
package com.symeno;

public class Allurls  {
    public static final String MainURL = "https://www.coursehub.example/service_app/";
}
