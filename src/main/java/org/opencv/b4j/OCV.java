/*
 * Exposes OpenCV value types to BA-based scripts through one helper object whose public fields
 * each hold a factory. A script picks a factory by field name and then a constructor by method
 * name, as in helper.Rect.create4(arr). Each method passes its arguments unchanged to one OpenCV
 * constructor or static Mat method and returns the new object. The factories keep no state.
 */
package org.opencv.b4j;

import anywheresoftware.b4a.BA;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Point3;
import org.opencv.core.Range;
import org.opencv.core.Rect;
import org.opencv.core.Rect2d;
import org.opencv.core.RotatedRect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;

/**
 * The ShortName annotation is the name scripts use for this class: OCVHelper.
 */
@BA.ShortName("OCVHelper")
public class OCV {

	public static class OCVSizeFactory {

		public Size create2(int v0, int v1) {
			return new Size(v0, v1);
		}

		/**
		 * This does the same as create2. The ints widen to Size's double width and height.
		 */
		public Size create(int v0, int v1) {
			return new Size(v0, v1);
		}
	};

    /**
     * Java keeps field names and type names apart, so Size in the signatures below still refers to
     * the OpenCV type and not to this field.
     */
    public OCVSizeFactory Size = new OCVSizeFactory();


	public static class OCVMatFactory {

		public Mat create() {
			return new Mat();
		}

		public Mat create2(int v0, int v1, int v2) {
			// The arguments are rows, columns and the OpenCV element type code, in that order.
			return new Mat(v0, v1, v2);
		}

		public Mat eye1(Size v0, int v1) {
			// The Size argument gives width as the column count and height as the row count.
			return Mat.eye(v0, v1);
		}

		public Mat eye(int v0, int v1, int v2) {
			return Mat.eye(v0, v1, v2);
		}

		public Mat zeros1(Size v0, int v1) {
			return Mat.zeros(v0, v1);
		}

		public Mat zeros(int v0, int v1, int v2) {
			return Mat.zeros(v0, v1, v2);
		}
	};

    public OCVMatFactory Mat_2 = new OCVMatFactory();


	public static class OCVPointFactory {

		public Point create(double v0, double v1) {
			return new Point(v0, v1);
		}

		public Point create2(double[] v0) {
			return new Point(v0);
		}
	};

    public OCVPointFactory Point = new OCVPointFactory();


	public static class OCVScalarFactory {

		public Scalar create4(double v0, double v1, double v2, double v3) {
			return new Scalar(v0, v1, v2, v3);
		}

		public Scalar create3(double v0, double v1, double v2) {
			return new Scalar(v0, v1, v2);
		}

		public Scalar create2(double v0, double v1) {
			return new Scalar(v0, v1);
		}

		public Scalar create(double v0) {
			return new Scalar(v0);
		}
	};

    public OCVScalarFactory Scalar = new OCVScalarFactory();

	/**
	 * This factory and the ones after it are inner classes, not static. They can only be created
	 * through an OCV instance, which the field initializers do.
	 */
	public class OCVPoint3Factory {

		public Point3 create(double v0, double v1, double v2) {
			return new Point3(v0, v1, v2);
		}

		public Point3 create2(Point v0) {
			return new Point3(v0);
		}

		public Point3 create3(double[] v0) {
			return new Point3(v0);
		}
	};

    public OCVPoint3Factory Point3 = new OCVPoint3Factory();

	public class OCVRangeFactory {

		public Range create() {
			return new Range();
		}

		/**
		 * OpenCV ranges are half-open, so create(2, 5) covers 2, 3 and 4.
		 */
		public Range create(int v0, int v1) {
			return new Range(v0, v1);
		}

		public Range create(double[] v0) {
			return new Range(v0);
		}
	};

    public OCVRangeFactory Range = new OCVRangeFactory();

	public class OCVRectFactory {

		public Rect create(int v0, int v1, int v2, int v3) {
			return new Rect(v0, v1, v2, v3);
		}

		public Rect create2(Point v0, Point v1) {
			// The rectangle is the bounding box of the two corner points, whichever order they
			// come in.
			return new Rect(v0, v1);
		}

		public Rect create3(Point v0, Size v1) {
			return new Rect(v0, v1);
		}

		public Rect create4(double[] v0) {
			// The array is read as x, y, width, height, and each value is truncated to int.
			return new Rect(v0);
		}
	};

    public OCVRectFactory Rect = new OCVRectFactory();

	public class OCVRect2dFactory {

		public Rect2d create(double v0, double v1, double v2, double v3) {
			return new Rect2d(v0, v1, v2, v3);
		}

		public Rect2d create2(Point v0, Point v1) {
			return new Rect2d(v0, v1);
		}

		public Rect2d create3(Point v0, Size v1) {
			return new Rect2d(v0, v1);
		}

		public Rect2d create4(double[] v0) {
			return new Rect2d(v0);
		}
	};

    public OCVRect2dFactory Rect2d = new OCVRect2dFactory();

	public class OCVRotatedRectFactory {

		public RotatedRect create3(Point v0, Size v1, double v2) {
			// The double argument is the rotation angle in degrees.
			return new RotatedRect(v0, v1, v2);
		}

		public RotatedRect create(){
			return new RotatedRect();
		}

		public RotatedRect create4(double[] v0) {
			return new RotatedRect(v0);
		}
	};

    public OCVRotatedRectFactory RotatedRect = new OCVRotatedRectFactory();
    
}
