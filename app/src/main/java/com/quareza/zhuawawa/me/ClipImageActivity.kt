package com.quareza.zhuawawa.me

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.quareza.zhuawawa.R

import kotlinx.android.synthetic.main.activity_clip_image.*

import java.io.File
import java.io.FileOutputStream

/**
 * Crop screen of the avatar (PerinfoActivity.cropImage): shows the picture whose Uri is the
 * intent's data and, on confirm, cuts its centred square, saves it as a JPEG file in the cache
 * folder and answers RESULT_OK with that file's Uri as the result's data. Cancel answers
 * RESULT_CANCELED.
 */
class ClipImageActivity : AppCompatActivity() {

    private var picture: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clip_image)
        picture = intent.data?.let { decode(it) }
        clip_image.setImageBitmap(picture)
        clip_cancel.setOnClickListener { finish() }
        clip_ok.setOnClickListener { clip() }
    }

    /**
     * Camera pictures are large: they are read scaled down by a power of two to about 1024 pixels
     * on the short side, which is plenty for an avatar.
     */
    private fun decode(uri: Uri): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        options.inJustDecodeBounds = false
        options.inSampleSize = 1
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= 1024) {
            options.inSampleSize *= 2
        }
        return contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    }

    private fun clip() {
        val source = picture ?: return finish()
        val side = Math.min(source.width, source.height)
        val square = Bitmap.createBitmap(source, (source.width - side) / 2, (source.height - side) / 2, side, side)
        val file = File(cacheDir, "clip_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { square.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        setResult(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        finish()
    }
}
