/*
 * Maps a file name's extension, case-insensitively, to an icon drawable for Word, Excel,
 * PowerPoint and PDF files, with an unknown-file icon otherwise.
 */
package com.dravilor.android.neteaseim.common.util.file;

import com.dravilor.android.neteaseim.R;

import java.util.Locale;

/**
 * 按文件扩展名选图标
 */
public class FileIconResolver {
    public static int getFileIconRes(String fileName) {
        String ext = "";
        // Takes the text after the last dot, so report.v2.DOCX gives docx; a null name, no dot or
        // a trailing dot gives an empty extension and the unknown icon.
        if (fileName != null && fileName.lastIndexOf('.') >= 0) {
            ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        }
        switch (ext) {
            case "doc":
            case "docx":
                return R.drawable.nim_file_ic_word;
            case "xls":
            case "xlsx":
                return R.drawable.nim_file_ic_excel;
            case "ppt":
            case "pptx":
                return R.drawable.nim_file_ic_ppt;
            case "pdf":
                return R.drawable.nim_file_ic_pdf;
            default:
                return R.drawable.nim_file_ic_unknown;
        }
    }
}
