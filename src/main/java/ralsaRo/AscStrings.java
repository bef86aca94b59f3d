/*
 * Pulls printable ASCII runs out of a binary file, like a strings tool, and writes each run as one
 * line of a UTF-8 text file. While writing, it groups lines that look like version numbers into
 * IpaVersionBean entries. Call open first to set the source, then one of the stringsTo methods,
 * which reads the file, writes the output and returns its absolute path; getVerionsList then
 * returns the entries from that extraction. The read buffer, the line counter and the current
 * version entry are instance fields shared across these calls.
 */
package ralsaRo;

import ralsaRo.beans.IpaVersionBean;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class AscStrings {
    File srcFile;
    FileInputStream is;
    /**
     * -1 means no version entry is open; otherwise it counts the non-version lines seen since the
     * entry's last version line.
     */
    long versionStartLine = -1;

    /**
     * Only records the source; the stream is opened in stringsToFile.
     */
    public void open(String path) {
        srcFile = new File(path);
    }

    public void open(File file) {
        this.srcFile = file;
    }

    private void open() throws FileNotFoundException {
        is = new FileInputStream(srcFile);
    }


    /**
     * Shared read buffer; a run split across two reads is carried over in bos and written as one
     * line.
     */
    byte[] buffer = new byte[4096];

    public String stringsToNewName(String name) throws IOException {
        return stringsToFile(new File(srcFile.getParentFile(), name));
    }

    public String stringsToDir(String dir, String n) throws IOException {
        return stringsToFile(new File(dir, n));
    }

    /**
     * Strips the last extension and adds a nanoTime suffix, e.g. "app.bin" becomes
     * "app_<nanos>.txt"; because of pos > 0, ".hidden" keeps its whole name.
     */
    public String stringsToDir(String dir) throws IOException {
        String n = srcFile.getName();
        int pos = n.lastIndexOf(".");
        if (pos > 0) {
            n = n.substring(0, pos);
        }
        n += "_" + System.nanoTime() + ".txt";
        return stringsToFile(new File(dir, n));
    }


    private String stringsToFile(File file) throws IOException {
        // Refuses an output that is the source file itself, which opening it would empty.
        if (file.getAbsolutePath().equals(srcFile.getAbsolutePath())) {
            throw new IllegalArgumentException("请指定一个不同于源文件的路径，用于保存临时文件");
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        open();

        FileOutputStream os = new FileOutputStream(file);
        BufferedWriter br = null;
        OutputStreamWriter isr = null;

        isr = new OutputStreamWriter(os, "UTF-8");
        br = new BufferedWriter(isr);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // The list and counter are reset for each extraction, and the end-of-file block clears the
        // open entry, so the results never mix between runs.
        verionsList = new ArrayList<>();
        linenumber = 0;
        int size, i, pos;
        while ((size = is.read(buffer)) > 0) {
            // A run carried over from the last read goes on at the start of this one.
            pos = bos.size() > 0 ? 0 : -1;
            for (i = 0; i < size; i++) {
                if (buffer[i] == 13 // CR
                        || buffer[i] == 10 // LF
                        || buffer[i] == 127) { // DEL
                    if (pos >= 0) {
                        // Runs shorter than three bytes are dropped as noise; e.g. a run starting
                        // at 10 and ending at 12 has length 2 and is skipped.
                        bos.write(buffer, pos, i - pos);
                        if (bos.size() > 2) {
                            String line = bos.toString();
                            br.write(line + "\n");
                            appendVersionList(line);
                        }
                        bos.reset();
                        pos = -1;
                    }
                } else if (buffer[i] < 32) {
                    if (pos >= 0) {
                        bos.write(buffer, pos, i - pos);
                        if (bos.size() > 2) {
                            String line = bos.toString();
                            br.write(line + "\n");
                            appendVersionList(line);
                        }
                        bos.reset();
                        pos = -1;
                    }
                } else if (pos < 0) {
                    pos = i;
                }
            }
            // Keeps a run still open at the end of this buffer; the next read continues it.
            if (pos >= 0) {
                bos.write(buffer, pos, i - pos);
            }
        }
        // Flushes a run that is still open when the input ends.
        if (bos.size() > 2) {
            String line = bos.toString();
            br.write(line + "\n");
            appendVersionList(line);
        }
        // A version entry still open when the file ends is kept too.
        if (currVersionBean != null) {
            verionsList.add(currVersionBean);
            currVersionBean = null;
            versionStartLine = -1;
        }

        close(bos);
        // Closing br first pushes its buffered text through isr into os before those streams are
        // closed.
        close(br);
        close(isr);
        close(os);
        close(is);
        is = null;

        return file.getAbsolutePath();
    }


    private List<IpaVersionBean> verionsList;
    private long linenumber;
    private IpaVersionBean currVersionBean = null;

    private void appendVersionList(String line) {
        // A version line opens an entry with a counter of 0, and each later line is appended after
        // "__". After a version line, five non-version lines raise the counter to 5, and the sixth
        // line closes the entry and is then checked as a possible new start.
        linenumber++;
        if (versionStartLine != -1 && versionStartLine < 5) {
            currVersionBean.getLine().append("__").append(line);
            if (isVersionLine(line)) {
                versionStartLine = 0;
                currVersionBean.getVersionStr().add(line);
            } else {
                versionStartLine++;
            }
            return;
        } else if (versionStartLine > 4) {
            versionStartLine = -1;
            //统计验证
            verionsList.add(currVersionBean);
            currVersionBean = null;
        }

        if (isVersionLine(line)) {
            versionStartLine = 0;
            currVersionBean = new IpaVersionBean();
            currVersionBean.getVersionStr().add(line);
            currVersionBean.getLine().append("__").append(line);
        }
    }

    private boolean isVersionLine(String line) {
        // Only the first '.' is checked: it needs a digit before it and either the end of the
        // string or a digit after it, so "v1.2" and "3." match, while ".5", "1.x" and "a.1.2" do
        // not.
        int dotIndex = line.indexOf(".");
        if (!line.contains(".") || dotIndex <= 0 || !Character.isDigit(line.charAt(dotIndex - 1))
                || (line.length() - 1 != dotIndex && !Character.isDigit(line.charAt(dotIndex + 1)))) {
            return false;
        }
        return true;
    }

    private void close(Closeable closeable) {
        try {
            // An IOException on close is printed, not thrown, so a failed flush does not reach the
            // caller.
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<IpaVersionBean> getVerionsList() {
        // Returns null before the first extraction.
        return verionsList;
    }
}
