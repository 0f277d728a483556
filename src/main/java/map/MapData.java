/*
 * Holds one map's dimensions and names, a three-layer grid of short pairs (cutlevel), three layers
 * of 256 ANIMALEVEL slots and up to MAXPATHCOUNT collision polylines in pps. bCanMove walks every
 * stored polyline segment by segment and asks llcollision_ai whether the straight move crosses it.
 * The static llcollision routines are alternative segment-intersection tests, and their crossing
 * points go into shared static fields (fJx/fJy, iJx/iJy or lJx/lJy). A caller therefore has to
 * read those fields right after a call, before another test overwrites them. iBCH and iBCW have to
 * be set before InitCutLevel, which sizes the grid from them.
 */
package map;

import engine.graphics.M3DMath;

import java.lang.reflect.Array;

public class MapData {

    public String sMapName;
    public int iGroundSourceId;
    public int iMapWidth;
    public int iMapHeight;
    /**
     * iBCH and iBCW give the rows and columns of every cutlevel layer; InitCutLevel allocates from
     * them, so both must be assigned before it runs, and a negative value makes that allocation
     * throw.
     */
    int iBCH;
    int iBCW;
    public String sMapDetail;
    /**
     * Collision polylines; bCanMove skips null slots, and the array length comes from MAXPATHCOUNT
     * at construction time.
     */
    public COLLPATH[] pps;
    /**
     * Sizes pps in the constructor and bounds the loops in InitCutLevel and bCanMove, so it has to
     * match pps.length for those loops to stay in range.
     */
    public static int MAXPATHCOUNT = 128;
    /**
     * Floating intersection point from llcollision_ext; it can be written even when that test then
     * returns false.
     */
    public static float fJx;
    public static float fJy;
    public static int iD1;
    public static int iD2;
    /**
     * Integer intersection point written by llcollision_ai, llcollision_ai1 and llcollision on a
     * true result; a false result leaves the previous values.
     */
    public static int iJx;
    public static int iJy;
    /**
     * Written by llcollision_ on a true result; lJx also changes in its horizontal collinear
     * branch even when it returns false.
     */
    public static long lJx;
    public static long lJy;
    /**
     * Three layers of 256 slots, all reset to null by InitCutLevel.
     */
    ANIMALEVEL[][] animalevel;

    /**
     * Indexed [layer][row][column][pair]; see InitCutLevel for the initial values.
     */
    short[][][][] cutlevel;

    /**
     * Only pps is allocated here; cutlevel and animalevel stay null until InitCutLevel runs.
     */
    MapData() {
        pps = new COLLPATH[MAXPATHCOUNT];
    }

    //初始化各图层切片（cutlevel）和动物层（animalevel），并清空碰撞路径
    public void InitCutLevel() {
        cutlevel = null;
        animalevel = null;

        // Every call replaces both arrays and drops earlier contents; with iBCH or iBCW at zero
        // the layers are empty.
        cutlevel = new short[3][iBCH][iBCW][2];
        animalevel = new ANIMALEVEL[3][256];

        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < iBCH; ++j) {
                for (int k = 0; k < iBCW; ++k) {
                    // Only element 0 of each cell gets -1; element 1 keeps the 0 it gets from
                    // allocation.
                    cutlevel[i][j][k][0] = -1;
                }
            }

            for (int l = 0; l < 256; ++l) {
                animalevel[i][l] = null;
            }
        }

        // With every path removed, bCanMove allows any move until pps is filled again.
        for (int i = 0; i < MAXPATHCOUNT; ++i) {
            pps[i] = null;
        }
    }

    //检测从坐标(iStartX, iStartY)移动到(iDistX, iDistY)这段路径是否被某些已定义的障碍物路径所阻挡
    public boolean bCanMove(int iStartX, int iStartY, int iDistX, int iDistY) {
        // Returns false at the first crossing segment found, and true when no path crosses,
        // including when every slot is null.
        for (int i = 0; i < MAXPATHCOUNT; ++i) {
            if (pps[i] != null) {
                // Points j-1 and j form each segment, so a path with iPathCount below 2 adds
                // nothing; each point is read as [x, y].
                for (int j = 1; j < pps[i].iPathCount; ++j) {
                    if (llcollision_ai(iStartX, iStartY, iDistX, iDistY, pps[i].path[j - 1][0], pps[i].path[j - 1][1], pps[i].path[j][0], pps[i].path[j][1])) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Inclusive range test with bounds in either order; bInNumber(5, 10, 0) is true, and with
     * equal bounds only that value passes.
     */
    static boolean bInNumber(long iNum, long iStartNum, long iEndNum) {
        return iStartNum < iEndNum ? iStartNum <= iNum && iNum <= iEndNum : iStartNum >= iNum && iNum >= iEndNum;
    }

    /**
     * Solves both lines in slope-intercept form, with vertical lines handled apart, then keeps the
     * point in fJx/fJy only if it lies in both segments' bounding boxes.
     */
    static boolean llcollision_ext(int iX1, int iY1, int iX2, int iY2, int iX3, int iY3, int iX4, int iY4) {
        float k1;
        // A vertical segment gets slope 0 as a placeholder; the branches below for that case never
        // use k1 or b1.
        if (iX1 == iX2) {
            k1 = 0.0F;
        } else if (iY1 == iY2) {
            k1 = 0.0F;
        } else {
            k1 = 1.0F * (iY2 - iY1) / (iX2 - iX1);
        }
        float b1 = 1.0F * iY1 - iX1 * k1;
        float k2;
        if (iX3 == iX4) {
            k2 = 0.0F;
        } else if (iY3 == iY4) {
            k2 = 0.0F;
        } else {
            k2 = 1.0F * (iY4 - iY3) / (iX4 - iX3);
        }
        float b2 = 1.0F * iY3 - iX3 * k2;
        if (iX1 == iX2) {
            if (iX3 == iX4) {
                // Two vertical segments on one x meet if an endpoint of either lies within the
                // other's y span; the first such endpoint becomes fJy.
                if (iX1 == iX3) {
                    fJx = iX1;
                    if (iY1 >= iY3 && iY1 <= iY4 || iY1 >= iY4 && iY1 <= iY3) {
                        fJy = iY1;
                        return true;
                    }
                    if (iY2 >= iY3 && iY2 <= iY4 || iY2 >= iY4 && iY2 <= iY3) {
                        fJy = iY2;
                        return true;
                    }
                    if (iY3 >= iY1 && iY3 <= iY2 || iY3 >= iY2 && iY3 <= iY1) {
                        fJy = iY3;
                        return true;
                    }
                    if (iY4 >= iY1 && iY4 <= iY2 || iY4 >= iY2 && iY4 <= iY1) {
                        fJy = iY4;
                        return true;
                    }
                    return false;
                }
                return false;
            }
            fJx = iX1;
            fJy = fJx * k2 + b2;
        } else if (iX3 == iX4) {
            fJx = iX3;
            fJy = fJx * k1 + b1;
        } else if (k1 == k2 && b1 == b2) {
            fJx = Math.max(Math.min(iX1, iX2), Math.min(iX3, iX4));
            fJy = fJx * k1 + b1;
        } else {
            // Solves k1*x + b1 = k2*x + b2; (0,0)-(4,4) against (0,4)-(4,0) gives k1 1, b1 0, k2
            // -1, b2 4, so fJx = 4/2 = 2 and fJy = 2. Distinct parallel lines divide by zero here,
            // and the infinite fJx is rejected by the box test below.
            fJx = -(b1 - b2) / (k1 - k2);
            fJy = fJx * k1 + b1;
        }
        // Rejects the point if it lies beyond both ends of either segment on x or on y; box edges
        // count as inside, so the example point (2,2) returns true.
        return fJx < iX1 && fJx < iX2 ? false : (fJx < iX3 && fJx < iX4 ? false : (fJx > iX1 && fJx > iX2 ? false : (fJx > iX3 && fJx > iX4 ? false : (fJy < iY1 && fJy < iY2 ? false : (fJy < iY3 && fJy < iY4 ? false : (fJy > iY1 && fJy > iY2 ? false : !(fJy > iY3) || !(fJy > iY4)))))));
    }

    //判断两条线段是否相交
    public static boolean llcollision_ai(int iX1, int iY1, int iX2, int iY2, int iX3, int iY3, int iX4, int iY4) {
        boolean result;
        // The point is computed only when M3DMath.intersect reports a crossing.
        result = M3DMath.intersect(iX1, iY1, iX2, iY2, iX3, iY3, iX4, iY4);

        if (!result) {
            return false;
        } else {
            //按有向面积之比求出交点在线段1上的位置
            long s1 = (iX1 - iX3) * (iY2 * 1 - iY3) - (iY1 - iY3) * (iX2 * 1 - iX3);
            long s2 = (iX1 - iX4) * (iY2 * 1 - iY4) - (iY1 - iY4) * (iX2 * 1 - iX4);
            // s1 and s2 are twice the signed areas of triangles (P3,P1,P2) and (P4,P1,P2), and the
            // numerator is that of (P1,P3,P4), so the ratio is the fraction t along segment 1;
            // (0,0)-(10,0) against (5,-5)-(5,5) gives s1 -50, s2 50, numerator 50, t 0.5, iJx 5
            // and iJy 0.
            float float1 = 1.0F * (long) ((iX3 - iX1) * (iY4 - iY1) - (iY3 - iY1) * (iX4 - iX1)) / (s2 - s1);
            iJx = (int) ((iX2 - iX1) * float1 + iX1);
            iJy = (int) ((iY2 - iY1) * float1 + iY1);
            return true;
        }
    }

    //判断两条线段是否相交
    public static boolean llcollision_ai1(int iX1, int iY1, int iX2, int iY2, int iX3, int iY3, int iX4, int iY4) {
        long s1 = (iX1 - iX3) * (iY2 - iY3) - (iY1 - iY3) * (iX2 - iX3);
        long s2 = (iX1 - iX4) * (iY2 - iY4) - (iY1 - iY4) * (iX2 - iX4);
        if ((s1 > 0 && s2 > 0) || (s1 < 0 && s2 < 0)) {
            return false;
        }
        long s3 = (iX3 - iX1) * (iY4 - iY1) - (iY3 - iY1) * (iX4 - iX1);
        // s4 is the same cross product taken from P2, derived from the identity s3 - s4 = s2 - s1;
        // in the example above s3 is 50 and s4 is -50, so P1 and P2 straddle segment 2.
        long s4 = s3 + s1 - s2;
        if ((s3 > 0 && s4 > 0) || (s3 < 0 && s4 < 0)) {
            return false;
        } else {
            // t = s3 / (s2 - s1), as in llcollision_ai.
            float float1 = 1.0F * (s3) / (s2 - s1);
            iJx = (int) ((iX2 - iX1) * float1 + iX1);
            iJy = (int) ((iY2 - iY1) * float1 + iY1);
            return true;
        }
    }

    //判断两条线段是否相交，并在相交时计算交点坐标。
    public static boolean llcollision(int iX1, int iY1, int iX2, int iY2, int iX3, int iY3, int iX4, int iY4) {
        // The float point from llcollision_ext is truncated toward zero, so 2.7 becomes 2 and -2.7
        // becomes -2.
        boolean result = llcollision_ext(iX1, iY1, iX2, iY2, iX3, iY3, iX4, iY4);
        if (result) {
            iJx = (int) fJx;
            iJy = (int) fJy;
        }

        return result;
    }

    //判断两条线段是否相交，并在相交时计算交点坐标。
    static boolean llcollision_(long iX1, long iY1, long iX2, long iY2, long iX3, long iY3, long iX4, long iY4) {
        if (iX1 == iX2) {
            if (iX3 == iX4) {
                // For two vertical segments on one x, any y overlap counts, and (iX1, iY1) is
                // reported even when that endpoint lies outside segment 2.
                if (iX1 == iX3 && (bInNumber(iY1, iY3, iY4) || bInNumber(iY2, iY3, iY4) || bInNumber(iY3, iY1, iY2))) {
                    lJx = iX1;
                    lJy = iY1;
                    return true;
                }
                return false;
            } else if (iY3 == iY4) {
                if (bInNumber(iX1, iX3, iX4) && bInNumber(iY3, iY1, iY2)) {
                    lJx = iX1;
                    lJy = iY3;
                    return true;
                }
                return false;
            } else if (!bInNumber(iX1, iX3, iX4)) {
                return false;
            } else {
                // The y of segment 2 at x = iX1; (5,0)-(5,10) against (0,0)-(10,10) gives
                // 5*(-10)/(-10) + 0 = 5, inside both y spans, so the point is (5,5).
                long temp1 = (iX1 - iX3) * (iY3 - iY4) / (iX3 - iX4) + iY3;
                if (!bInNumber(temp1, iY1, iY2)) {
                    return false;
                }
                if (!bInNumber(temp1, iY3, iY4)) {
                    return false;
                }
                lJx = iX1;
                lJy = temp1;
                return true;
            }
        } else if (iX3 == iX4) {
            if (iY1 == iY2) {
                if (bInNumber(iX3, iX1, iX2) && bInNumber(iY1, iY3, iY4)) {
                    lJx = iX3;
                    lJy = iY1;
                    return true;
                }
                return false;
            } else if (!bInNumber(iX3, iX1, iX2)) {
                return false;
            } else {
                long temp1 = (iX3 - iX1) * (iY1 - iY2) / (iX1 - iX2) + iY1;
                if (!bInNumber(temp1, iY1, iY2)) {
                    return false;
                }
                if (!bInNumber(temp1, iY3, iY4)) {
                    return false;
                }
                lJx = iX3;
                lJy = temp1;
                return true;
            }
        } else if (iY1 == iY2) {
            if (iY3 == iY4) {
                if (iY1 == iY3) {
                    // lJx is set before the overlap test, so it changes even when this branch
                    // returns false.
                    lJx = iX1;
                    if (bInNumber(iX1, iX3, iX4) || bInNumber(iX2, iX3, iX4) || bInNumber(iX3, iX1, iX2)) {
                        lJy = iY1;
                        return true;
                    }
                }
                return false;
            } else if (!bInNumber(iY1, iY3, iY4)) {
                return false;
            } else {
                long temp1 = (iY1 - iY3) * (iX3 - iX4) / (iY3 - iY4) + iX3;
                if (!bInNumber(temp1, iX1, iX2)) {
                    return false;
                }
                if (!bInNumber(temp1, iX3, iX4)) {
                    return false;
                }
                lJx = temp1;
                lJy = iY1;
                return true;
            }
        } else if (iY3 == iY4) {
            if (!bInNumber(iY3, iY1, iY2)) {
                return false;
            } else {
                long temp1 = (iY3 - iY1) * (iX1 - iX2) / (iY1 - iY2) + iX1;
                if (!bInNumber(temp1, iX1, iX2)) {
                    return false;
                }
                if (!bInNumber(temp1, iX3, iX4)) {
                    return false;
                }
                lJx = temp1;
                lJy = iY3;
                return true;
            }
        } else {
            // The 2x2 determinant of the two direction vectors; zero means parallel lines.
            long temp1 = (iY1 - iY2) * (iX3 - iX4) - (iY3 - iY4) * (iX1 - iX2);
            if (temp1 == 0) {
                // For parallel segments, zero here means they lie on one line; then any x overlap
                // returns true with (iX1, iY1) as the point.
                if ((iY1 - iY3) * (iX1 - iX2) * (iX3 - iX4) + (iY3 - iY4) * iX3 * (iX1 - iX2) - (iY1 - iY2) * iX1 * (iX3 - iX4) == 0) {
                    if (bInNumber(iX1, iX3, iX4) || bInNumber(iX2, iX3, iX4) || bInNumber(iX3, iX1, iX2)) {
                        lJx = iX1;
                        lJy = iY1;
                        return true;
                    }
                }
            } else {
                // The x of the line intersection; (0,0)-(10,10) against (0,10)-(10,0) gives temp1
                // 200 and crossX 1000/200 = 5.
                long crossX = -((iY1 - iY3) * (iX1 - iX2) * (iX3 - iX4) - (iY1 - iY2) * iX1 * (iX3 - iX4) + (iY3 - iY4) * iX3 * (iX1 - iX2)) / temp1;
                // The range checks accept points up to 20 units outside either segment's x and y
                // span, so near misses also count as crossings.
                int modifyVal = 20;
                if (crossX > iX1 + modifyVal && crossX > iX2 + modifyVal) {
                    return false;
                }
                if (crossX < iX1 - modifyVal && crossX < iX2 - modifyVal) {
                    return false;
                }
                if (crossX > iX3 + modifyVal && crossX > iX4 + modifyVal) {
                    return false;
                }
                if (crossX < iX3 - modifyVal && crossX < iX4 - modifyVal) {
                    return false;
                }
                // Segment 1's y at crossX, scaled by temp1 so one integer division suffices; the
                // example gives -10000 / -2000 + 0 = 5.
                long crossY = ((iY1 - iY3) * (iX1 - iX2) * (iX3 - iX4) - (iY1 - iY2) * iX1 * (iX3 - iX4) + (iY3 - iY4) * iX3 * (iX1 - iX2) + iX1 * temp1) * (iY2 - iY1) / (temp1 * (iX1 - iX2)) + iY1;
                if (crossY > iY1 + modifyVal && crossY > iY2 + modifyVal) {
                    return false;
                }
                if (crossY < iY1 - modifyVal && crossY < iY2 - modifyVal) {
                    return false;
                }
                if (crossY > iY3 + modifyVal && crossY > iY4 + modifyVal) {
                    return false;
                }
                if (crossY < iY3 - modifyVal && crossY < iY4 - modifyVal) {
                    return false;
                }
                lJx = crossX;
                lJy = crossY;
                return true;
            }
            // Parallel segments that are not on one line, or that do not overlap in x, return
            // false.
            return false;
        }
    }
}
