/*
 * Holds a category's title, logo, digest and id as plain strings, with a getter and setter for
 * each.
 */
package com.norvomex.android.mall_category.model;

public class CategoryInfo {
  private String title;
  private String logo;
  private String digest;
  /**
   * BannerPageAdapter's click handler reads this as the pro_id value of the event it records.
   */
  private String id;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getLogo() {
    return logo;
  }

  public void setLogo(String logo) {
    this.logo = logo;
  }

  public String getDigest() {
    return digest;
  }

  public void setDigest(String digest) {
    this.digest = digest;
  }
}
