package com.lornevex.news.objects.xml;

import java.io.Serializable;

/**
 * Ad link and image. Serializable so it can be stored inside a HotIndex. The public static strings
 * are not final and can be reassigned.
 */
public class Ad implements Serializable{

  /**
   * Changing this value makes Ad data serialized earlier fail to deserialize.
   */
  private static final long serialVersionUID = 811535696545329674L;
  public static String adString = "Ad";
  public static String adURLString = "adURL";
  public static String imageString = "image";
  private String adURL;
  private String image;

  /**
   * @return the adURL
   */
  public String getAdURL() {
    return adURL;
  }

  /**
   * @param adURL
   *          the adURL to set
   */
  public void setAdURL(String adURL) {
    this.adURL = adURL;
  }

  /**
   * @return the image
   */
  public String getImage() {
    return image;
  }

  /**
   * @param image
   *          the image to set
   */
  public void setImage(String image) {
    this.image = image;
  }

  public Ad() {
    super();
  }

  public Ad(String adURL, String image) {
    super();
    setAdURL(adURL);
    setImage(image);
  }

  public static void main(String[] args) {
  }

}
