// Stand-in for the Kakao link SDK's KakaoLinkService (the SDK is not served). No network: an "uploaded"
// share image is given its local file URL, and a share message is handed to KakaoTalk by intent when
// KakaoTalk is installed; otherwise the share fails.
package com.kakao.kakaolink.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import com.kakao.message.template.FeedTemplate;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.network.storage.ImageUploadResponse;
import java.io.File;
import java.io.FileNotFoundException;
import org.json.JSONObject;

public class KakaoLinkService {
  static final String KAKAO_TALK_PACKAGE = "com.kakao.talk";
  private static final KakaoLinkService instance = new KakaoLinkService();

  private KakaoLinkService() {}

  public static KakaoLinkService getInstance() {
    return instance;
  }

  /**
   * secureResource is ignored here; the public method uses it to choose an https image URL.
   */
  public void uploadImage(Context context, boolean secureResource, File imageFile,
      ResponseCallback<ImageUploadResponse> callback) {
    if (imageFile == null || !imageFile.isFile()) {
      callback.onFailure(new ErrorResult(new FileNotFoundException(String.valueOf(imageFile))));
      return;
    }
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bounds);
    // The URL is the local file URL, where the public service uploads the image and returns a
    // hosted URL.
    String url = Uri.fromFile(imageFile).toString();
    callback.onSuccess(new ImageUploadResponse(
        new ImageUploadResponse.ImageInfo(url, bounds.outWidth, bounds.outHeight)));
  }

  public void sendDefault(Context context, FeedTemplate template,
      ResponseCallback<KakaoLinkResponse> callback) {
    JSONObject templateJson = template.toJSONObject();
    Uri uri = new Uri.Builder()
        .scheme("kakaolink")
        .authority("send")
        .appendQueryParameter("template_json", templateJson.toString())
        .build();
    Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(KAKAO_TALK_PACKAGE);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    if (intent.resolveActivity(context.getPackageManager()) == null) {
      callback.onFailure(new ErrorResult(new IllegalStateException("KakaoTalk is not installed")));
      return;
    }
    try {
      context.startActivity(intent);
    } catch (RuntimeException e) {
      callback.onFailure(new ErrorResult(e));
      return;
    }
    callback.onSuccess(new KakaoLinkResponse(templateJson));
  }
}
