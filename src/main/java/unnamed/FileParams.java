package unnamed;

import java.io.Serializable;

/**
 * A file of a chat message handed to FileAct: where to download it, its name and type, and the
 * local path it is kept at.
 */
public class FileParams implements Serializable {

    public static final String EXTRA_PARAMS = "file_params";

    public String url;
    public String name;
    public String type;
    public String path;
}
