package talritra.lock.screen.photo.pattern.diy.theme.util;

/**
 * One stored notification: its app's package, time, title, body and how often it came.
 */
public class NotificationInfo {

    String PacName;
    String Time;
    String Title;
    String Body;
    String Count;

    public String getPacName() {
        return PacName;
    }

    public void setPacName(String pacName) {
        PacName = pacName;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }
}
