package talritra.lock.screen.photo.pattern.diy.theme.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import talritra.lock.screen.photo.pattern.diy.theme.model.NodeImage;
import talritra.lock.screen.photo.pattern.diy.theme.util.Constants;
import talritra.lock.screen.photo.pattern.diy.theme.util.DataBinder;
import talritra.lock.screen.photo.pattern.diy.theme.util.sharedPref;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Lets the user pick an image and stores it, scaled down to the screen, as the NodeImage with the
 * id that the intent carries. A cancelled pick changes nothing.
 */
public class ImageSelectionActivity extends AppCompatActivity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Bitmap bitmap = decodeScaled(data.getData());
                if (bitmap != null) {
                    String id = getIntent().getStringExtra(Constants.imgId);
                    ArrayList<NodeImage> images = imagesWithout(this, id);
                    images.add(new NodeImage(id, DataBinder.encodeToBase64(bitmap)));
                    sharedPref.setNodeImages(this, images);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    /**
     * The stored images less the one with this id.
     */
    static ArrayList<NodeImage> imagesWithout(Context context, String id) {
        ArrayList<NodeImage> images = sharedPref.getNodeImages(context);
        for (int i = images.size() - 1; i >= 0; i--) {
            if (images.get(i).getId().equals(id))
                images.remove(i);
        }
        return images;
    }

    // halves the image while it still covers the screen twice over
    private Bitmap decodeScaled(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= metrics.widthPixels
                && options.outHeight / (options.inSampleSize * 2) >= metrics.heightPixels)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }
}
