package com.lornevex.news.objects.xml;

import com.lornevex.news.objects.xml.base.Media;

import java.io.Serializable;

/**
 * A headline or news picture: the image URL, a description, and the title and
 * playURL inherited from Media.
 */
public class Pic extends Media implements Serializable {

  private static final long serialVersionUID = 4730916258830417062L;
  public static String picString = "Pic";
  public static String imageString = "image";
  public static String descString = "desc";
  private String image;
  private String desc;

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

  /**
   * @return the desc
   */
  public String getDesc() {
    return desc;
  }

  /**
   * @param desc
   *          the desc to set
   */
  public void setDesc(String desc) {
    this.desc = desc;
  }

  public Pic() {
    super();
  }

  public Pic(String title, String image, String playURL, String desc) {
    super(playURL, title);
    setImage(image);
    setDesc(desc);
  }

  public static void main(String[] args) {
  }

}
