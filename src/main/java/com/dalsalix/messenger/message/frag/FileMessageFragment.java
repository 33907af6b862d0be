/*
 * Renders file-transfer messages as a bubble with the file name, a type icon picked from the
 * name's extension, and a formatted size. Tapping the bubble while a MessageListFragment is
 * present builds FileParams with the URL, name, type and a target path under the app's files
 * directory, then opens FileAct. It stops with a toast when no SD card is available or when the
 * name would resolve outside that directory.
 */
package com.dalsalix.messenger.message.frag;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.messenger.codec.protobuf.v3.PIMEMessage;
import com.dalsalix.messenger.message.MessageListFragment;
import com.dalsalix.messenger.message.MessageRenderer;
import com.dalsalix.messenger.ui.file.FileAct;
import com.dalsalix.messenger.utils.ToastAlone;

import java.io.File;
import java.io.IOException;

import com.dalsalix.linyi.R;
import unnamed.ChatMessage;
import unnamed.FileParams;
import unnamed.FileUtils2;
import unnamed.ImageLoader;
import unnamed.StringUtils;

public class FileMessageFragment extends MessageFragment implements MessageRenderer {
    @Override
    public String getMessageType() {
        return "file/url";
    }

    @Override
    public View createView(ChatMessage entity, int type) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = null;
        // Side code 1 gives the left layout and 2 the right; any other value yields null.
        if (type == 1) {
            view = inflater.inflate(R.layout.chat_message_file_left,null);
        } else if (type == 2) {
            view = inflater.inflate(R.layout.chat_message_file_right, null);
        }
        return view;
    }

    @Override
    public void bindView(View view, ChatMessage entity, int type) {
        super.bindCommonViews(view, entity, type);
        TextView tv_file_name = (TextView) view.findViewById(R.id.tv_file_name);
        ImageView iv_file_type = (ImageView) view.findViewById(R.id.iv_file_type);
        PIMEMessage.BodyFILE fileBody =  entity.getFileBody();

        tv_file_name.setText(fileBody.getFilename());
        String fileName = fileBody.getFilename();
        if(TextUtils.isEmpty(fileName)){
            iv_file_type.setImageResource(R.drawable.icon_type_unknown);
        }else {
            // The extension is everything after the last dot, lower-cased below: "Report.PDF"
            // gives "pdf". A name with no dot makes lastIndexOf return -1, so the whole name is
            // used and "README" falls through to the unknown icon. A name ending in a dot gives an
            // empty string and takes the outer else branch.
            String type1 = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
            if (!TextUtils.isEmpty(type1)) {
                String lowerCaseType = type1.toLowerCase();
                if (lowerCaseType.equals("zip") || lowerCaseType.equals("rar") || lowerCaseType.equals("7z")) {
                    iv_file_type.setImageResource(R.drawable.icon_type_zip);
                }else if (lowerCaseType.equals("pdf")) {
                    iv_file_type.setImageResource(R.drawable.icon_type_pdf);
                }else if (lowerCaseType.equals("ppt") || lowerCaseType.equals("pptx")) {
                    iv_file_type.setImageResource(R.drawable.icon_type_ppt);
                }else if (lowerCaseType.equals("doc") || lowerCaseType.equals("docx")) {
                    iv_file_type.setImageResource(R.drawable.icon_type_word);
                }else if (lowerCaseType.equals("xls") || lowerCaseType.equals("xlsx")) {
                    iv_file_type.setImageResource(R.drawable.icon_type_excel);
                }else if (lowerCaseType.equals("wma")||lowerCaseType.equals("wav")||lowerCaseType.equals("mp3")||lowerCaseType.equals("avi")||lowerCaseType.equals("rmvb")||lowerCaseType.equals("wma")||lowerCaseType.equals("rm")||lowerCaseType.equals("mp4")||lowerCaseType.equals("3gp")){
                    iv_file_type.setImageResource(R.drawable.icon_type_video);
                }else if (lowerCaseType.equals("txt") || lowerCaseType.equals("rtf")) {
                    iv_file_type.setImageResource(R.drawable.icon_type_txt);
                }else if(lowerCaseType.equals("jpg")||lowerCaseType.equals("png")||lowerCaseType.equals("jpeg")){
                    // Image files use the remote file itself as the thumbnail instead of a fixed
                    // icon.
                    ImageLoader.getInstance().display(fileBody.getFileurl(),iv_file_type);
                }else {
                    iv_file_type.setImageResource(R.drawable.icon_type_unknown);
                }
            } else {

                iv_file_type.setImageResource(R.drawable.icon_type_unknown);
            }
        }
        TextView tv_file_size = (TextView) view.findViewById(R.id.tv_file_size);
        tv_file_size.setText(StringUtils.formatFileSize(fileBody.getFilesize()));

        View contentView = view.findViewById(R.id.content);
        // The message is stored on the content view so onClick can read it back from R.id.packet.
        contentView.setTag(R.id.position,entity.retryCount);
        contentView.setTag(R.id.packet,entity);
        contentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The instanceof check opens files only when a MessageListFragment occupies R.id.list;
        // otherwise only the inherited handling runs.
        if(v.getId() == R.id.content
                && getFragmentManager().findFragmentById(R.id.list) instanceof  MessageListFragment) {
            ChatMessage entity = (ChatMessage) v.getTag(R.id.packet);
            if(!FileUtils2.isSdCardAvailable()) {
                ToastAlone.showToast(getActivity(), "sd卡不存在，无法查看文件！");
                return;
            }
            FileParams fileParams = new FileParams();
            PIMEMessage.BodyFILE file = entity.getFileBody();
            fileParams.url = file.getFileurl();
            fileParams.name = file.getFilename();
            fileParams.type = file.getFiletype();
            String filesDir = FileUtils2.getStorageDir(getActivity()) + "/files";
            // The file name from the message is joined to the directory as it stands, which is why
            // the result is checked with isInsideDir before use.
            fileParams.path = filesDir + "/" + file.getFilename();
            if (!isInsideDir(filesDir, fileParams.path)) {
                ToastAlone.showToast(getActivity(), "文件名无效，无法查看文件！");
                return;
            }
            Intent intent = new Intent(getActivity(), FileAct.class);
            intent.putExtra(FileParams.EXTRA_PARAMS, fileParams);
            startActivity(intent);
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. Example:
     * dir "/s/files" and path "/s/files/../a.txt" canonicalize to "/s/a.txt", which does not start
     * with "/s/files/", so the result is false. Appending the separator stops a sibling such as
     * "/s/files2/a" from matching and also rejects the directory itself. An IOException counts as
     * outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
