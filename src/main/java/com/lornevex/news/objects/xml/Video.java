/*
 * Same shape as Sound: a Media subclass whose two-argument constructor sets play URL and title via
 * inherited setters.
 */
package com.lornevex.news.objects.xml;

import com.lornevex.news.objects.xml.base.Media;

import java.io.Serializable;

public class Video extends Media implements Serializable{

  private static final long serialVersionUID = -3738886516852242772L;
  public static String videoString = "Video";

  public Video() {
    super();
  }

  public Video(String playURL, String title) {
    super();
    setPlayURL(playURL);
    setTitle(title);

  }

  public static void main(String[] args) {
  }

}
