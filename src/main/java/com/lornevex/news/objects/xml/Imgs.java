/*
 * Serializable wrapper for one list of Pic; setter and constructor store the given list by
 * reference, so caller and object share it.
 */
package com.lornevex.news.objects.xml;

import java.io.Serializable;
import java.util.ArrayList;

public class Imgs implements Serializable {

  private static final long serialVersionUID = 2569116876775021762L;
  public static String imgsString = "Imgs";
  private ArrayList<Pic> pic;

  /**
   * @return the pic
   */
  public ArrayList<Pic> getPic() {
    return pic;
  }

  /**
   * @param pic
   *          the pic to set
   */
  public void setPic(ArrayList<Pic> pic) {
    this.pic = pic;
  }

  /**
   * Leaves pic null until setPic is called.
   */
  public Imgs() {
    super();
  }

  public Imgs(ArrayList<Pic> pic) {
    super();
    setPic(pic);
  }

  public static void main(String[] args) {
  }

}
