/*
 * Holds one folder row's display data, with the video count kept as a string.
 */
package app.video.list;

public class VideoFolder {

    public String folderPath;
    public String name;
    public String thumbnailPath;
    /**
     * The adapter compares this with "1" to choose between "Video" and "Videos".
     */
    public String videoCount;

    public VideoFolder(String _name, String _thumbPath, String _folderPath, String _thumbnailPath,
                       String _videoCount) {
        this.name = _name;
        this.thumbnailPath = _thumbnailPath;
        this.videoCount = _videoCount;
        this.folderPath = _folderPath;
    }

}
