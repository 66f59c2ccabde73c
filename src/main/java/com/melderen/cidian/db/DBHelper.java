package com.melderen.cidian.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melderen.cidian.MainActivity;
import com.melderen.cidian.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * DATABASE_PATH is the folder that the context gives for this app's databases.
 */
public class DBHelper extends SQLiteOpenHelper {

    // 数据库名
    public static final String DB_NAME = "cy_tw";
    // 数据库当前版本
    public final static int DB_VERSION = 23;
    private String DATABASE_PATH;
    private SQLiteDatabase myDataBase;
    private Context myContext;
    /**
     * Both flags are static, so they hold for every DBHelper in the process. Once onCreate has
     * run, or one upgrade has started, later onUpgrade calls return at once.
     */
    private static boolean isUpdate;
    private static boolean isAlreadyCreate;

    public DBHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.myDataBase = null;
        this.myContext = context;
    }

    /**
     * Closes the handle kept in myDataBase before letting SQLiteOpenHelper close its own.
     */
    @Override
    public synchronized void close() {
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            isAlreadyCreate = true;
            DATABASE_PATH = myContext.getDatabasePath(DB_NAME).getParent();
            File file = new File(DATABASE_PATH + File.separator + DB_NAME);
            Log.e("ok", "file.exists():" + file.exists());
            Log.e("ok", "file.length():" + file.length());
            // A file of at least 1,000,000 bytes counts as already populated and is left alone. A
            // missing or smaller file is replaced from R.raw.poem.
            if (file.exists() && file.length() >= 1000000) {

            } else {
                // START_LOADING opens the loading dialog. On a first launch MainActivity's
                // loading thread sends LOADING_SUCCESS once this open has returned; after an
                // upgrade (isUpdate) no thread waits, so it is sent here once the copy is done. If
                // MainActivity.handler is null, the copy is skipped and the exception below fails
                // this open.
                MainActivity.handler.sendEmptyMessage(MainActivity.START_LOADING);
                initialDatabase();
                if (isUpdate)
                    MainActivity.handler.sendEmptyMessage(MainActivity.LOADING_SUCCESS);
            }
        } catch (Exception e) {
            // The incomplete file is removed and the open fails, so no version is recorded and
            // the next open runs onCreate again and copies anew.
            e.printStackTrace();
            delete(new File(DATABASE_PATH + File.separator + DB_NAME));
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies the database from the raw resource to the databases folder,
     * from where it can be accessed and handled.
     * 
     * This is done by transferring byte stream.
     * 
     * @throws IOException
     */
    private void copyDataBase() throws IOException {
        String databaseFullName = DATABASE_PATH + File.separator + DB_NAME;
        File file = new File(databaseFullName);
        // The old file is deleted and recreated so the copy starts from an empty file and never
        // leaves stale bytes past the new end.
        if (file.exists())
            file.delete();
        file.createNewFile();

        // 创建文件流来传送
        // The try closes both streams, also when a read or write fails.
        try (FileOutputStream outStream = new FileOutputStream(file);
             InputStream localBook = myContext.getResources().openRawResource(
                     R.raw.poem)) {
            // 传输
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = localBook.read(buffer)) > 0) {
                outStream.write(buffer, 0, length);
                outStream.flush();
            }
            outStream.flush();
        }
    }

    /**
     * 安装数据库
     * */
    private void initialDatabase() throws IOException {
        // 判断目录是否存在
        File filePath = new File(DATABASE_PATH);
        if (!filePath.exists()) {
            // mkdir creates only the last directory level, so the parent directory must already
            // exist.
            filePath.mkdir();
        }
        copyDataBase();
    }

    /**
     * 删除一个文件或目录
     * */
    public static void delete(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error, and the directory delete is still attempted.
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {
                delete(files[i]);
            }
            file.delete();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            if (isUpdate || isAlreadyCreate) {
                return;
            }
            isUpdate = true;

            try {
                Log.e("ok", "db onUpgrade");

                DATABASE_PATH = myContext.getDatabasePath(DB_NAME).getParent();
                String databaseFullName = DATABASE_PATH + File.separator
                        + DB_NAME;
                File file = new File(databaseFullName);
                try {
                    // A failed delete is caught here so the size check and messages below still
                    // run.
                    if (file.exists())
                        delete(file);
                } catch (Exception e) {

                    e.printStackTrace();
                }

                Log.e("ok", "file.exists():" + file.exists());
                Log.e("ok", "file.length():" + file.length());

                if (file.exists() && file.length() >= 1000000) {

                } else {
                    MainActivity.handler.sendEmptyMessage(MainActivity.START_LOADING);
                    initialDatabase();
                    MainActivity.handler.sendEmptyMessage(MainActivity.LOADING_SUCCESS);

                }

            } catch (Exception e) {
                // An incomplete copy is removed, so the next open copies anew in onCreate.
                e.printStackTrace();
                delete(new File(DATABASE_PATH + File.separator + DB_NAME));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
