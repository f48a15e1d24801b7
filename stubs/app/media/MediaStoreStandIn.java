package app.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN FOR THE DEVICE'S MEDIA STORE (authority "media"). Not part of the app: the media store
 * belongs to the host, and Robolectric has none. Tests and the start example register it in place
 * of the system's, e.g. {@code Robolectric.setupContentProvider(MediaStoreStandIn.class, "media")}.
 *
 * It holds no rows of its own. Every call walks the real files under
 * Environment.getExternalStorageDirectory() (skipping "." files and folders and folders holding a
 * ".nomedia" file, as the platform scanner does) and builds one row per file from it. A delete
 * deletes the matching files, as the platform provider deletes a file together with its row.
 *
 * URIs: content://media/external/images/media, .../video/media, .../audio/media (rows of that
 * media type) and content://media/external/file (every file), each optionally followed by /ID.
 * Columns: _id, _data, _display_name, title, _size, mime_type, media_type (0 other, 1 image,
 * 2 audio, 3 video), date_added and date_modified (seconds), datetaken (ms), bucket_id,
 * bucket_display_name, parent (id of the parent folder).
 * Selections understood: terms "col = ?", "col LIKE ?", "col NOT LIKE ?", "col != 5", "1", ... joined
 * with AND / OR (any other term throws), and the old "...) GROUP BY (col" suffix (columns by name or
 * 1-based projection index); the projection may hold "count(...) AS alias". Sort order: "col [ASC|DESC], ...".
 */
public class MediaStoreStandIn extends ContentProvider {

    static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "_size", "mime_type",
            "media_type", "date_added", "date_modified", "datetaken", "bucket_id",
            "bucket_display_name", "parent"};

    static final Map<String, String> MIME = new HashMap<>();

    static {
        String[] table = {"jpg image/jpeg", "jpeg image/jpeg", "png image/png", "gif image/gif",
                "bmp image/bmp", "webp image/webp", "heic image/heic", "mp4 video/mp4", "3gp video/3gpp",
                "mkv video/x-matroska", "webm video/webm", "avi video/avi", "mov video/quicktime",
                "wmv video/x-ms-wmv", "flv video/x-flv", "mpeg video/mpeg", "mpg video/mpeg",
                "m4v video/mp4", "mp3 audio/mpeg", "wav audio/x-wav", "m4a audio/mp4", "aac audio/aac",
                "ogg audio/ogg", "flac audio/flac", "amr audio/amr", "opus audio/ogg", "mid audio/midi",
                "pdf application/pdf", "txt text/plain", "rtf application/rtf", "doc application/msword",
                "docx application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "xls application/vnd.ms-excel",
                "xlsx application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "ppt application/vnd.ms-powerpoint", "pps application/vnd.ms-powerpoint",
                "pptx application/vnd.openxmlformats-officedocument.presentationml.presentation"};
        for (String entry : table) {
            String[] parts = entry.split(" ");
            MIME.put(parts[0], parts[1]);
        }
    }

    private static final Pattern TERM = Pattern.compile(
            "(\\w+)\\s*(=|==|!=|<>|<=|>=|<|>|\\s+(?:not\\s+)?like\\s+)\\s*(\\?|'[^']*'|-?\\d+)",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern GROUP_BY = Pattern.compile("\\)?\\s*group\\s+by\\s+", Pattern.CASE_INSENSITIVE);

    /** Ids stay the same for a path as long as this provider lives. */
    private final Map<String, Long> ids = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] where = new String[1];
        List<String> groupBy = new ArrayList<>();
        List<Object[]> rows = select(uri, selection, selectionArgs, where, groupBy);
        if (projection == null) {
            projection = COLUMNS;
        }
        if (sortOrder != null && sortOrder.trim().length() > 0) {
            sort(rows, sortOrder);
        }
        // Grouping keeps the first row of each group (in sort order) and counts the group.
        List<Integer> counts = new ArrayList<>();
        if (!groupBy.isEmpty()) {
            Map<String, Integer> groups = new LinkedHashMap<>();
            List<Object[]> firstRows = new ArrayList<>();
            for (Object[] row : rows) {
                StringBuilder key = new StringBuilder();
                for (String column : groupBy) {
                    key.append(valueOf(row, groupColumn(column, projection))).append('\u0000');
                }
                Integer index = groups.get(key.toString());
                if (index == null) {
                    groups.put(key.toString(), firstRows.size());
                    firstRows.add(row);
                    counts.add(1);
                } else {
                    counts.set(index, counts.get(index) + 1);
                }
            }
            rows = firstRows;
        }
        String[] names = new String[projection.length];
        for (int i = 0; i < projection.length; i++) {
            String[] aliased = projection[i].split("(?i)\\s+as\\s+");
            names[i] = aliased[aliased.length - 1].trim();
        }
        MatrixCursor cursor = new MatrixCursor(names);
        for (int r = 0; r < rows.size(); r++) {
            Object[] out = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String expression = projection[i].split("(?i)\\s+as\\s+")[0].trim();
                if (expression.toLowerCase(Locale.ROOT).startsWith("count(")) {
                    out[i] = groupBy.isEmpty() ? rows.size() : counts.get(r);
                } else {
                    out[i] = valueOf(rows.get(r), expression);
                }
            }
            cursor.addRow(out);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        for (Object[] row : select(uri, selection, selectionArgs, new String[1], new ArrayList<String>())) {
            if (new File((String) row[1]).delete()) {
                deleted++;
            }
        }
        return deleted;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /** Rows of the URI's media type (and id) that match the WHERE part of selection. */
    private List<Object[]> select(Uri uri, String selection, String[] args, String[] where, List<String> groupBy) {
        List<String> segments = uri.getPathSegments();
        int mediaType = -1;
        if (segments.contains("images")) {
            mediaType = 1;
        } else if (segments.contains("audio")) {
            mediaType = 2;
        } else if (segments.contains("video")) {
            mediaType = 3;
        }
        long id = -1;
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            id = ContentUris.parseId(uri);
        }
        where[0] = selection;
        if (selection != null) {
            Matcher group = GROUP_BY.matcher(selection);
            if (group.find()) {
                where[0] = selection.substring(0, group.start());
                for (String column : selection.substring(group.end()).split(",")) {
                    groupBy.add(column.replace("(", "").replace(")", "").trim());
                }
            }
        }
        List<Object[]> rows = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), rows);
        List<Object[]> matching = new ArrayList<>();
        for (Object[] row : rows) {
            if (mediaType != -1 && ((Integer) row[6]) != mediaType) {
                continue;
            }
            if (id != -1 && ((Long) row[0]) != id) {
                continue;
            }
            if (where[0] == null || where[0].trim().length() == 0 || matches(row, where[0], args)) {
                matching.add(row);
            }
        }
        return matching;
    }

    private void walk(File dir, List<Object[]> rows) {
        File[] files = dir.listFiles();
        if (files == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                walk(file, rows);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String mime = dot < 0 ? null : MIME.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            int mediaType = 0;
            if (mime != null && mime.startsWith("image/")) {
                mediaType = 1;
            } else if (mime != null && mime.startsWith("audio/")) {
                mediaType = 2;
            } else if (mime != null && mime.startsWith("video/")) {
                mediaType = 3;
            }
            File parent = file.getParentFile();
            rows.add(new Object[]{idOf(file), file.getAbsolutePath(), name, dot < 0 ? name : name.substring(0, dot),
                    file.length(), mime, mediaType, file.lastModified() / 1000, file.lastModified() / 1000,
                    file.lastModified(), (long) parent.getAbsolutePath().hashCode(), parent.getName(), idOf(parent)});
        }
    }

    private long idOf(File file) {
        Long id = ids.get(file.getAbsolutePath());
        if (id == null) {
            id = (long) ids.size() + 1;
            ids.put(file.getAbsolutePath(), id);
        }
        return id;
    }

    /** Evaluates "a AND b OR c ..." (AND binds tighter); "?" take selectionArgs in order. */
    private boolean matches(Object[] row, String where, String[] args) {
        int[] nextArg = {0};
        boolean any = false;
        for (String disjunct : where.split("(?i)\\s+or\\s+")) {
            boolean all = true;
            for (String term : disjunct.split("(?i)\\s+and\\s+")) {
                all &= test(row, term.replace("(", " ").replace(")", " ").trim(), args, nextArg);
            }
            any |= all;
        }
        return any;
    }

    private boolean test(Object[] row, String term, String[] args, int[] nextArg) {
        Matcher m = TERM.matcher(term);
        if (!m.matches()) {
            // A constant such as "1" (true) or "0" (false).
            if (term.matches("\\d+")) {
                return !term.equals("0");
            }
            throw new IllegalArgumentException("Selection term not understood: " + term);
        }
        String operator = m.group(2).trim().toLowerCase(Locale.ROOT);
        String operand = m.group(3);
        if (operand.equals("?")) {
            operand = args[nextArg[0]++];
        } else if (operand.startsWith("'")) {
            operand = operand.substring(1, operand.length() - 1);
        }
        Object value = valueOf(row, m.group(1));
        if (operator.endsWith("like")) {
            String regex = "\\Q" + operand.replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q") + "\\E";
            return value != null && operator.startsWith("not") != Pattern.compile(regex,
                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value.toString()).matches();
        }
        int compare = compare(value, operand);
        switch (operator) {
            case "=":
            case "==":
                return compare == 0;
            case "!=":
            case "<>":
                return compare != 0;
            case "<":
                return compare < 0;
            case ">":
                return compare > 0;
            case "<=":
                return compare <= 0;
            default:
                return compare >= 0;
        }
    }

    private static int compare(Object value, Object other) {
        if (value == null || other == null) {
            return value == other ? 0 : (value == null ? -1 : 1);
        }
        if (value instanceof Number) {
            try {
                return Double.compare(((Number) value).doubleValue(), Double.parseDouble(other.toString()));
            } catch (NumberFormatException e) {
                // compared as text below
            }
        }
        return value.toString().compareTo(other.toString());
    }

    private static Object valueOf(Object[] row, String column) {
        int index = Arrays.asList(COLUMNS).indexOf(column.trim().toLowerCase(Locale.ROOT));
        return index < 0 ? null : row[index];
    }

    private static String groupColumn(String column, String[] projection) {
        if (column.matches("\\d+")) {
            return projection[Integer.parseInt(column) - 1].split("(?i)\\s+as\\s+")[0];
        }
        return column;
    }

    private static void sort(List<Object[]> rows, String sortOrder) {
        final String[] terms = sortOrder.split(",");
        Collections.sort(rows, (a, b) -> {
            for (String term : terms) {
                String[] parts = term.trim().split("\\s+");
                int result = compare(valueOf(a, parts[0]), valueOf(b, parts[0]));
                if (parts.length > 1 && parts[1].equalsIgnoreCase("desc")) {
                    result = -result;
                }
                if (result != 0) {
                    return result;
                }
            }
            return 0;
        });
    }
}
