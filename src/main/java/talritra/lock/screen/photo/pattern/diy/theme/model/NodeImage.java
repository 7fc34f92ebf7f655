package talritra.lock.screen.photo.pattern.diy.theme.model;

/**
 * An image of the user's own, Base64 encoded, stored under an id.
 */
public class NodeImage {

    String Id;
    String Image;

    public NodeImage(String id, String image) {
        Id = id;
        Image = image;
    }

    public String getId() {
        return Id;
    }

    public String getImage() {
        return Image;
    }
}
