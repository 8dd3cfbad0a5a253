/*
 * Snapshots a path together with the matrix and paint it was drawn with, so it can be kept and
 * redrawn later.
 */
package com.zentatix.photosuit.ImageEraser.utils;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class MyBean {
    Path path;
    Matrix matrix;
    Paint paint;

    /**
     * Copies each argument so later edits by the caller do not alter this stored snapshot.
     */
    public MyBean(Path path, Matrix matrix, Paint paint) {
        this.path = new Path(path);
        this.matrix = new Matrix(matrix);
        this.paint = new Paint(paint);
    }

    /**
     * Returns the stored copy itself, so changes made through it persist in the bean.
     */
    public Path getPath() {
        return path;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Paint getPaint() {
        return paint;
    }
}
