/*
 * Renders a string as a Code 128 barcode bitmap with ZXing: genBarcode128 encodes the text to a
 * BitMatrix, and toBitmap paints that matrix pixel by pixel.
 */
package com.lordera.tv.clw.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.oned.Code128Writer

object BarcodeEncoder {

    @JvmStatic
    fun genBarcode128(code: String, width: Int, height: Int): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val writer = Code128Writer()
            val bitMatrix = writer.encode(code, BarcodeFormat.CODE_128, width, height, null)
            bitmap = toBitmap(bitMatrix)
        } catch (e: WriterException) {
            e.printStackTrace()
        }

        return bitmap
    }

    private fun toBitmap(matrix: BitMatrix): Bitmap {
        val height = matrix.height
        val width = matrix.width
        // The bitmap takes its size from the matrix, not directly from the requested width and
        // height.
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (x in 0 until width) {
            for (y in 0 until height) {
                // Set bits become black and unset bits transparent, so whatever lies behind the
                // image shows between the bars.
                bmp.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.TRANSPARENT)
            }
        }
        return bmp
    }
}
