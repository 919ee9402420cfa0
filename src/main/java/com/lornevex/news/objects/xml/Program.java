/*
 * Serializable holder for the ProgramContent list that HotIndexEnglish adds over HotIndex; setter
 * and constructor store the given list by reference.
 */
package com.lornevex.news.objects.xml;

import java.io.Serializable;
import java.util.ArrayList;

public class Program implements Serializable{

  private static final long serialVersionUID = -6797991539150238813L;
  public static String programString ="Program";
  private ArrayList<ProgramContent> programContents;

  /**
   * @return the programContents
   */
  public ArrayList<ProgramContent> getProgramContents() {
    return programContents;
  }

  /**
   * @param programContents
   *          the programContents to set
   */
  public void setProgramContents(ArrayList<ProgramContent> programContents) {
    this.programContents = programContents;
  }

  /**
   * Assigns the field directly instead of through the setter, with the same effect.
   */
  public Program(ArrayList<ProgramContent> programContents) {
    super();
    this.programContents = programContents;
  }

  /**
   * Leaves programContents null.
   */
  public Program() {
  }

  public static void main(String[] args) {
  }

}
