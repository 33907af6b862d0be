/*
 * A group notice record, filled either from a JSON message whose content field holds a nested JSON
 * string or from a database row, and ordered newest first by noticeTime. Both fill paths keep
 * noticeTime and modifiedDate consistent through DateFormats.noticeFormat: the JSON path parses
 * the text into milliseconds, and the cursor path formats the milliseconds into text.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Notice implements Serializable, Comparable {

    public String author;
    public int rowId;
    public String noticeId;
    public long noticeTime; // in miliseconds
    public String modifiedDate = null;
    public String title;
    public String content;
    public String groupJid;

    public Notice() {

        rowId = 0;
    }

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException for an argument that is not a Notice. Example: times 2000 and
        // 1000 give -1, so the 2000 notice sorts first.
        return compareByTime((Notice) another);
    }

    public void setGroupJid(String jid) {
        this.groupJid = jid;
    }

    public Notice fromJson(JSONObject messageData) {
        // A missing or empty roomJid keeps the current group jid; a missing id sets noticeId to
        // the empty string, as optString does.
        if (!TextUtils.isEmpty(messageData.optString("roomJid"))) {
            groupJid = messageData.optString("roomJid");
        }
        noticeId = messageData.optString("id");

        // A content string that is not valid JSON is logged, and title, content, author and
        // modifiedDate keep their earlier values.
        try {
            String jsonStr = messageData.optString("content");
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                title = jsonObject.optString("Title");
                content = jsonObject.optString("Content");
                author = jsonObject.optString("Author");
                modifiedDate = jsonObject.optString("ModifiedDate");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs even after a failed parse, so a missing or bad modifiedDate yields the current
        // time.
        noticeTime = parseModifiedTime(DateFormats.noticeFormat);
        return this;
    }

    /**
     * Any failure, including a null modifiedDate or text that does not match df's pattern, returns
     * the current time instead of throwing.
     */
    public long parseModifiedTime(DateFormat df) {
        try {
            return df.parse(modifiedDate).getTime();
        } catch (Exception ex) {
            return new Date().getTime();
        }
    }

    /**
     * Reads the row at the cursor's current position. A column the cursor lacks gives index -1 and
     * leaves that field untouched. Returns false only for a null cursor.
     */
    public boolean fromCursor(Cursor cursor) {
        if (cursor != null) {

            int rowIndex = cursor.getColumnIndex("_id");
            if (rowIndex != -1) {
                rowId = cursor.getInt(rowIndex);
            }

            int idIndex = cursor.getColumnIndex("notice_id");
            if (idIndex != -1) {
                noticeId = cursor.getString(idIndex);
            }

            int jidIndex = cursor.getColumnIndex("groupjid");
            if (jidIndex != -1) {
                groupJid = cursor.getString(jidIndex);
            }

            int authorIndex = cursor.getColumnIndex("author");
            if (authorIndex != -1) {
                author = cursor.getString(authorIndex);
            }

            int modifiedIndex = cursor.getColumnIndex("notice_time");
            if (modifiedIndex != -1) {
                this.noticeTime = cursor.getLong(modifiedIndex);
                // Rebuilds the text date from the stored milliseconds so that modifiedDate matches
                // noticeTime.
                modifiedDate = DateFormats.noticeFormat.format(new Date(this.noticeTime));
            }

            int titleIndex = cursor.getColumnIndex("notice_title");
            if (titleIndex != -1) {
                title = cursor.getString(titleIndex);
            }

            int contentIndex = cursor.getColumnIndex("notice_content");
            if (contentIndex != -1) {
                content = cursor.getString(contentIndex);
            }
            return true;
        }
        return false;
    }

    /**
     * Larger noticeTime sorts first. Equal times return 0.
     */
    public int compareByTime(Notice another) {
        if (this.noticeTime > another.noticeTime) {
            return -1;
        }
        return this.noticeTime == another.noticeTime ? 0 : 1;
    }

    /**
     * Copies all eight fields, so any new field needs a line here too.
     */
    public Notice copy() {
        Notice ret = new Notice();
        ret.rowId = rowId;
        ret.title = title;
        ret.content = content;
        ret.author = author;
        ret.noticeId = noticeId;
        ret.groupJid = groupJid;
        ret.noticeTime = noticeTime;
        ret.modifiedDate = modifiedDate;
        return ret;
    }

}
