// Stand-in for the Kakao SDK's ImageUploadResponse: where an uploaded share image can be found.
package com.kakao.network.storage;

public class ImageUploadResponse {
  private final ImageInfo original;

  public ImageUploadResponse(ImageInfo original) {
    this.original = original;
  }

  public ImageInfo getOriginal() {
    return original;
  }

  public static class ImageInfo {
    private final String url;
    private final int width;
    private final int height;

    public ImageInfo(String url, int width, int height) {
      this.url = url;
      this.width = width;
      this.height = height;
    }

    public String getUrl() {
      return url;
    }

    public int getWidth() {
      return width;
    }

    public int getHeight() {
      return height;
    }
  }
}
