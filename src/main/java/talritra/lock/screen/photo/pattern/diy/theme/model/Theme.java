/*
 * Holds one theme entry: its position, ThemeImg, which GridThemeAdapter shows as the grid preview,
 * and Image, a drawable resource the settings screens pass to setImageResource as their
 * background.
 */
package talritra.lock.screen.photo.pattern.diy.theme.model;

public class Theme {

    int Position;
    int ThemeImg;
    int Image;

    public Theme(int position, int themeImg, int image) {
        Position = position;
        ThemeImg = themeImg;
        Image = image;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public int getThemeImg() {
        return ThemeImg;
    }

    public void setThemeImg(int themeImg) {
        ThemeImg = themeImg;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }
}
