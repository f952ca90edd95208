/*
 * Plain public fields: images are shown, shared and saved, and originals are what download hands
 * on.
 */
package com.zenvetia.calligraphy.ui.bbs.painting;

import java.util.List;

/** One painting from the server: its images, and the original-size images that carry size=MB. */
public class Painting {
  public int id;
  public String title;
  public String author;
  public List<String> images;
  public List<String> originals;
}
