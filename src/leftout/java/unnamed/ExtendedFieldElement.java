/*
 * Builds cached values from a PointPair, each a field element of ten longs. yPlusX and yMinusX
 * come from the point's y and x through zzhof, productBuffer holds a copy of z, and t2d combines t
 * with CurveConstants.TWO_D. multiplyByZ later combines an input with that copied z.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhof;

public final class ExtendedFieldElement extends BaseFieldElement {
    public final long[] productBuffer;

    public ExtendedFieldElement(PointPair completed) {
        super(new long[10], new long[10], new long[10]);
        this.productBuffer = new long[10];
        long[] target = this.yPlusX;
        CurvePoint point = completed.xyz;
        zzhof.a(target, point.y, point.x);
        target = this.yMinusX;
        point = completed.xyz;
        zzhof.b(target, point.y, point.x);
        // The copy means later changes to the source point's z do not reach multiplyByZ.
        System.arraycopy(completed.xyz.z, 0, this.productBuffer, 0, 10);
        zzhof.e(this.t2d, completed.t, CurveConstants.TWO_D);
    }

    public ExtendedFieldElement() {
        super(new long[10], new long[10], new long[10]);
        // Leaves every array freshly allocated for the caller to fill.
        this.productBuffer = new long[10];
    }

    @Override
    public final void multiplyByZ(long[] output, long[] input) {
        zzhof.e(output, input, this.productBuffer);
    }
}
