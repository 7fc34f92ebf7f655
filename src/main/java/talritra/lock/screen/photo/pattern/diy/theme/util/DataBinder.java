/*
 * Builds lists of built-in catalog entries. Style entries pair an index with a thumbnail drawable
 * and a layout, Theme entries pair one with a thumbnail and a full drawable, and Shape entries
 * with an icon, a frame and a mask. The security questions are five fixed strings. Each call
 * builds a new list, so a caller can change what it gets without affecting later calls. The Base64
 * pair turns a bitmap into PNG text and back.
 */
package talritra.lock.screen.photo.pattern.diy.theme.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import talritra.lock.screen.photo.pattern.diy.theme.R;
import talritra.lock.screen.photo.pattern.diy.theme.model.Shape;
import talritra.lock.screen.photo.pattern.diy.theme.model.Style;
import talritra.lock.screen.photo.pattern.diy.theme.model.Theme;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * DataBinder supplies the built-in style, theme, question and shape lists
 * and converts bitmaps to and from Base64
 */
public class DataBinder {

    public static ArrayList<Style> fetchStyle() {
        ArrayList<Style> styleArrayList = new ArrayList<>();
        // The first argument runs 0 to 7 and equals each entry's position in the list, so an id
        // can also be used as a list index.
        styleArrayList.add(new Style(0, R.drawable.style_thumb_1, R.layout.style_layout_1));
        styleArrayList.add(new Style(1, R.drawable.style_thumb_2, R.layout.style_layout_2));
        styleArrayList.add(new Style(2, R.drawable.style_thumb_3, R.layout.style_layout_3));
        styleArrayList.add(new Style(3, R.drawable.style_thumb_4, R.layout.style_layout_4));
        styleArrayList.add(new Style(4, R.drawable.style_thumb_5, R.layout.style_layout_5));
        styleArrayList.add(new Style(5, R.drawable.style_thumb_6, R.layout.style_layout_6));
        styleArrayList.add(new Style(6, R.drawable.style_thumb_7, R.layout.style_layout_7));
        styleArrayList.add(new Style(7, R.drawable.style_thumb_8, R.layout.style_layout_8));
        return styleArrayList;
    }

    public static ArrayList<Theme> fetchTheme() {
        ArrayList<Theme> themeArrayList = new ArrayList<>();
        // There are ten themes, with ids 0 to 9 that match their positions, and each pairs a
        // thumbnail with its full image.
        themeArrayList.add(new Theme(0, R.drawable.theme_thumb_1, R.drawable.theme_1));
        themeArrayList.add(new Theme(1, R.drawable.theme_thumb_2, R.drawable.theme_2));
        themeArrayList.add(new Theme(2, R.drawable.theme_thumb_3, R.drawable.theme_3));
        themeArrayList.add(new Theme(3, R.drawable.theme_thumb_4, R.drawable.theme_4));
        themeArrayList.add(new Theme(4, R.drawable.theme_thumb_5, R.drawable.theme_5));
        themeArrayList.add(new Theme(5, R.drawable.theme_thumb_6, R.drawable.theme_6));
        themeArrayList.add(new Theme(6, R.drawable.theme_thumb_7, R.drawable.theme_7));
        themeArrayList.add(new Theme(7, R.drawable.theme_thumb_8, R.drawable.theme_8));
        themeArrayList.add(new Theme(8, R.drawable.theme_thumb_9, R.drawable.theme_9));
        themeArrayList.add(new Theme(9, R.drawable.theme_thumb_10, R.drawable.theme_10));
        return themeArrayList;
    }
    /**
     * The question order is fixed, so a saved index keeps pointing at the same question; index 0
     * is the nickname question.
     */
    public static ArrayList<String> fetchQue(){

        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("What was your childhood nickname?");
        arrayList.add("What is your favorite color?");
        arrayList.add("In which city were you born?");
        arrayList.add("What is your dream job?");
        arrayList.add("What is your favorite movie?");
        return arrayList;
    }

    public static ArrayList<Shape> fetchShape() {
        ArrayList<Shape> shapeArrayList = new ArrayList<>();
        // There are eight shapes, with ids 0 to 7 equal to their positions, and each uses the
        // icon, frame and mask that share its number.
        shapeArrayList.add(new Shape(0, R.drawable.icon_01, R.drawable.frame_01, R.drawable.mask_01));
        shapeArrayList.add(new Shape(1, R.drawable.icon_02, R.drawable.frame_02, R.drawable.mask_02));
        shapeArrayList.add(new Shape(2, R.drawable.icon_03, R.drawable.frame_03, R.drawable.mask_03));
        shapeArrayList.add(new Shape(3, R.drawable.icon_04, R.drawable.frame_04, R.drawable.mask_04));
        shapeArrayList.add(new Shape(4, R.drawable.icon_05, R.drawable.frame_05, R.drawable.mask_05));
        shapeArrayList.add(new Shape(5, R.drawable.icon_06, R.drawable.frame_06, R.drawable.mask_06));
        shapeArrayList.add(new Shape(6, R.drawable.icon_07, R.drawable.frame_07, R.drawable.mask_07));
        shapeArrayList.add(new Shape(7, R.drawable.icon_08, R.drawable.frame_08, R.drawable.mask_08));
        return shapeArrayList;
    }


    public static String encodeToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless and keeps transparency, and Android ignores the quality value of 100 for
        // PNG, so the text grows with the pixel data.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        // DEFAULT adds line breaks into the encoded text. decodeFromBase64 accepts them.
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        return imageEncoded;
    }

    public static Bitmap decodeFromBase64(String input) {
        // DEFAULT matches the encoder. Input that is not valid Base64 throws
        // IllegalArgumentException.
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        // Valid Base64 that does not hold image data makes decodeByteArray return null and not
        // throw.
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);

    }
}
