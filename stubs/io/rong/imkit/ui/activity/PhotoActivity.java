// Stand-in for the IM kit (io.rong.imkit): its photo viewer, opened from an image message.
package io.rong.imkit.ui.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import io.rong.common.RLog;
import io.rong.imlib.IStringCallback;
import io.rong.imlib.LibHandlerStub;
import io.rong.imlib.NativeObject;

/**
 * Shows the image whose URI the Intent's "photo" extra holds. An image of the IM cloud's file store
 * is downloaded through the IM handler first; a local one (file: or content:) is shown as it is.
 */
public class PhotoActivity extends Activity {
    private ImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoView = new ImageView(this);
        photoView.setBackgroundColor(Color.BLACK);
        setContentView(photoView);
        Uri uri = getIntent().getParcelableExtra("photo");
        if (uri != null && uri.toString().startsWith(NativeObject.FILE_HOST)) {
            new LibHandlerStub().downloadMedia(uri.toString(), new File(getCacheDir(), uri.getLastPathSegment()).getPath(),
                    new IStringCallback() {
                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onComplete(String path) {
                            show(Uri.fromFile(new File(path)));
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            RLog.e(PhotoActivity.this, "downloadMedia", "failed: " + errorCode);
                        }
                    });
        } else if (uri != null) {
            show(uri);
        }
    }

    private void show(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            photoView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException | RuntimeException e) {
            RLog.e(this, "show", String.valueOf(e));
        }
    }
}
