/*
 * Saves a bitmap as a JPEG in shared storage and exposes it through a FileProvider URI, draws the
 * numbered circle used for task markers, and reads the app's version name. uri and lastNumber are
 * shared state that downloadImageFile sets.
 */
package com.quamevex.driversdk.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import com.quamevex.yallowsdk.views.ViewUtil
import java.io.File
import java.io.FileOutputStream
import java.util.Random

object Util {

    var uri: Uri? = null
    var lastNumber: Int = -1
    class GenericFileProvider : FileProvider()


    /**
     * Returns the saved file and sets uri to its FileProvider URI. On any write failure it returns
     * null and clears uri. The name is imagename-N.jpg with N from 0 to 9999, so an older file
     * with the same N is overwritten.
     */
    fun downloadImageFile(activity: Activity, showedImage: Bitmap): File? {
        val root = Environment.getExternalStorageDirectory().toString()
        val myDir = File("$root/Yellow/")
        if (!myDir.exists()) {
            myDir.mkdir()
        }
        val random = Random()
        lastNumber = 10000;
        val fname = "imagename-" + random.nextInt(lastNumber) + ".jpg"
        val file = File(myDir, fname)
        if (file.exists()) file.delete()
        try {
            file.createNewFile()
            FileOutputStream(file).use { out ->
                showedImage.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
        } catch (e: Exception) {
            // Nothing was saved: no file and no URI are handed on.
            e.printStackTrace()
            uri = null
            return null
        }

        /**
         * Announces the file to the media scanner twice: once by direct scan of its path and once
         * by broadcast with its content URI.
         */
        MediaScannerConnection.scanFile(activity, arrayOf(file.path), null, null)
        val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val fileURI = FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".provider", file)
        scanFileIntent.data = fileURI
        activity.sendBroadcast(scanFileIntent)
        uri = fileURI
        return file
    }

    /**
     * Draws the text inside a 40 dp ring. A black disc 3 dp smaller than a primary-colour disc
     * sits on top of it, leaving a 3 dp rim. The text size is a fixed 50 px and does not scale
     * with density.
     */
    fun drawTextToBitmap(text: String): Bitmap {

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val imageSize = ViewUtil.fromDpToPx(40f)
        paint.textSize = 50f
        paint.color = Color.parseColor(ColorUtil.colorPrimery)
        paint.textAlign = Paint.Align.CENTER



        val bitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val quamevexPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        quamevexPaint.color = Color.parseColor(ColorUtil.colorPrimery)

        val blackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        blackPaint.color = Color.parseColor(ColorUtil.colorBlcak)
        canvas.drawCircle((imageSize / 2f), (imageSize / 2f), (imageSize / 2f), quamevexPaint)
        canvas.drawCircle((imageSize / 2f), (imageSize / 2f), (imageSize / 2f) - ViewUtil.fromDpToPx(3f), blackPaint)

        val textRect = Rect()
        paint.getTextBounds(text, 0, text.length, textRect)

        // Align.CENTER centres the text horizontally. The baseline sits half the text's bounding
        // height below the middle, so the glyphs centre around it.
        canvas.drawText(text, (imageSize / 2f), (imageSize / 2f) + (textRect.height().toFloat() / 2), paint)
        return bitmap
    }

    fun loadVersionName(context: Context): String {
        val pm = context.applicationContext.packageManager
        val packageName = context.applicationContext.packageName
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = pm.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // If the package lookup fails, the error is only printed and the !! then throws.
        return packageInfo!!.versionName
    }

}
