/*
 * A plain mutable holder for one day's fields, filled through setters and read through getters. It
 * does no checking, so any String field left unset reads back as null.
 */
package com.valdaza.apod.database;

/**
 * One stored day, a row of the apods table as MyDataSource reads it.
 */
public class APOD {
  private long id;
  private String title;
  /**
   * Kept as text. The tests store the milliseconds from Date.parse as a decimal string, and the
   * download path shows the same form.
   */
  private String date;
  private String author;
  private String description;
  private String imageLink;
  /**
   * An int flag rather than a boolean: the tests use 1 for a video day and 0 for a picture day.
   */
  private int isVideo;
  /**
   * The tests use an empty string here on picture days, and the same when a video page has no
   * frame.
   */
  private String videoLink;
  private String webLink;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getImageLink() {
    return imageLink;
  }

  public void setImageLink(String imageLink) {
    this.imageLink = imageLink;
  }

  public int getIsVideo() {
    return isVideo;
  }

  public void setIsVideo(int isVideo) {
    this.isVideo = isVideo;
  }

  public String getVideoLink() {
    return videoLink;
  }

  public void setVideoLink(String videoLink) {
    this.videoLink = videoLink;
  }

  public String getWebLink() {
    return webLink;
  }

  public void setWebLink(String webLink) {
    this.webLink = webLink;
  }
}
