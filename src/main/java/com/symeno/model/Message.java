/*
 * Public-field message record; every field starts null and is assigned directly.
 */
package com.symeno.model;

public class Message {

  public String message;
  public String user_id;
  public String sender;
  public String time;
  public String pin_comment;
  public String key;

  public Message() {
  }

}
