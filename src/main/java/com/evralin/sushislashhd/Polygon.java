/*
 * Stores a polygon as up to 70 vertices plus a closed ring of edges, and answers geometric
 * questions about it: area by ear clipping, whether a point is inside by ray casting, distance to
 * the outline, and where a straight stroke crosses the outline so the shape can be split in two.
 * Vertices are added with AddPoint, and CreateLine must run afterwards to build the edges.
 * Cut_Point, Cut_Line and Cut_num are shared scratch: the crossing routines that store points
 * rewrite them, and the bounding boxes MinX..MaxY and minX..maxY must be filled by GetBorder or
 * LimitsCheck before the crossing filters read them. To split, Get_Cross_Point must succeed first;
 * it leaves two ordered crossings that Split_First_Polygon and Split_Second_Polygon walk to build
 * the two pieces. GetArea removes ears one at a time through Cut_Polygon, then puts the original
 * vertices back.
 */
package com.evralin.sushislashhd;

public class Polygon {

    /**
     * Cut type codes returned by Cut_RLtype and Cut_UDtype; LimitsCheck compares them to choose
     * which way each test ray runs.
     */
    private static final int Left_Cut = 1;
    private static final int Right_Cut = 2;
    private static final int Up_Cut = 3;
    private static final int Down_Cut = 4;
    /**
     * Vertex storage with room for 70; only indexes below point_num are live, and AddPoint reuses
     * any Point object already in a slot.
     */
    public Point[] Polygon_Point = new Point[70];
    /**
     * Edges built by CreateLine: edge k runs from vertex k to vertex k+1, and the last edge closes
     * the ring back to vertex 0.
     */
    public Line[] Polygon_Line = new Line[70];
    /**
     * Crossings found by the intersection routines, with Cut_num counting the filled entries and
     * Cut_Line holding the crossed edge at the same index; room for 30.
     */
    public Point[] Cut_Point = new Point[30];
    /**
     * Crossings from Get_Cross_Point whose pair midpoint passed the inside test, stored as
     * consecutive pairs; One_Cutnum counts them.
     */
    public Point[] Re_Cut_Point = new Point[15];
    public Line[] Re_Cut_Line = new Line[15];
    /**
     * Crossings sorted by distance from the stroke start, copied here so they survive the inside
     * tests that rewrite Cut_Point from index 0.
     */
    public Line[] m_Cut_Line = new Line[15];
    public Point[] m_Cut_Point = new Point[15];
    /**
     * Reset to zero at the start of each crossing search and of CheckInTriangle, so any such call
     * discards the previous results.
     */
    public int Cut_num = 0;
    public int One_Cutnum = 0;
    /**
     * Reused start of the horizontal test ray in CheckInPolygon; its coordinates are overwritten
     * on every call.
     */
    Point tmp_Point = new Point();
    /**
     * Bounding box of the live vertices, set by GetBorder. These are Double objects unboxed in
     * comparisons, so GetBorder must have run before they are read.
     */
    public Double MinX;
    public Double MaxX;
    public Double MinY;
    public Double MaxY;
    /**
     * Bounding box of the triangle under test, set by LimitsCheck and read by
     * calculate_Cross_triangle_Point and CheckInTriangle.
     */
    public Double maxY;
    public Double minY;
    public Double maxX;
    public Double minX;
    /**
     * Results of Get_Cross_Limit_Point: the edge and coordinates of the crossing nearest the
     * stroke start, with its distance in nearby.
     */
    public Line Intersecting_lines;
    public double nearby;
    public double nearby_x;
    public double nearby_y;

    /**
     * Approximation used to turn radians into degrees in Get_Cross_Angle.
     */
    private static final double PI = 3.1415926;
    /**
     * Margin added past the polygon's largest X or Y so that a test ray in LimitsCheck ends beyond
     * every vertex.
     */
    private static final int Append = 100;

    /**
     * Scratch bounds of the current edge in distance; IsCross declares locals of the same names
     * and does not touch these.
     */
    double max1X, max1Y;

    double min1X, min1Y;

    public int GetLineNum() {
        return line_num;
    }

    public int GetPointNum() {
        return point_num;
    }

    /**
     * Sets the count only; no edges are created or cleared.
     */
    public void SetLineNum(int Num) {
        line_num = Num;
    }

    public void SetPointNum(int Num) {
        point_num = Num;
    }

    public Line GetLine(int i) {
        return Polygon_Line[i];
    }

    public Point GetPoint(int i) {
        return Polygon_Point[i];
    }

    /**
     * Reuses the Line object already in the next slot, so that slot must already hold one, for
     * example from an earlier CreateLine.
     */
    public void AddLine(Point Start_piont, Point End_Piont) {
        Polygon_Line[line_num].SetLine(Start_piont, End_Piont);
        line_num++;
    }

    /**
     * Appends a vertex whose ID equals its index. Example: with three points stored, AddPoint(5,
     * 7) fills slot 3 with ID 3. Edges are not updated, so CreateLine must follow.
     */
    public void AddPoint(double X, double Y) {
        if (Polygon_Point[point_num] == null)
            Polygon_Point[point_num] = new Point();
        Polygon_Point[point_num].SetX(X);
        Polygon_Point[point_num].SetY(Y);
        Polygon_Point[point_num].SetID(point_num);

        point_num++;
    }

    /**
     * Starts the edge count from zero and builds new Line objects for consecutive vertices, then
     * the closing edge. Example: four points give edges 0-1, 1-2, 2-3 and 3-0, and line_num
     * becomes 4.
     */
    public void CreateLine() {
        int i;
        line_num = 0;
        for (i = 0; i < point_num - 1; i++) {
            Polygon_Line[line_num] = new Line(Polygon_Point[i], Polygon_Point[i + 1]);
            Polygon_Line[line_num].Metal_Line = 0;
            line_num += 1;
        }
        // After the loop i equals point_num - 1, so this edge joins the last vertex back to vertex
        // 0.
        Polygon_Line[line_num] = new Line(Polygon_Point[i], Polygon_Point[0]);
        line_num += 1;
    }

    /**
     * Removes one ear and returns its area. A triangle returns its own area and loses no vertex.
     * Otherwise windows of three consecutive indices are tried in turn, never one that wraps from
     * the last index to 0; the first that passes LimitsCheck is copied into triangle, its middle
     * vertex is deleted by restore, and the Heron area is returned. If no window passes, 0 is
     * returned and no vertex is removed.
     */
    public double Cut_Polygon() {
        int i, cut_type;
        double slope;
        boolean m_cut_ok = false;

        if (point_num == 3) {
            triangle[0] = null;
            triangle[1] = null;
            triangle[2] = null;

            triangle[0] = new Point(Polygon_Point[0].GetX(), Polygon_Point[0].GetY(), 1);
            triangle[1] = new Point(Polygon_Point[1].GetX(), Polygon_Point[1].GetY(), 2);
            triangle[2] = new Point(Polygon_Point[2].GetX(), Polygon_Point[2].GetY(), 3);

            return calculate();
        } else {
            // num counts the indices the inner walk has stepped over; at 3, vertices i-2, i-1 and
            // i form the window. Example: j = 0 tests vertices 0, 1 and 2 when i reaches 2.
            int num = 1;
            for (int j = 0; j < point_num; j++) {
                i = j;
                while (i < point_num) {

                    if (num == 3 && !m_cut_ok) {
                        // Slope of the chord joining the outer vertices of the window; Cut_RLtype
                        // uses it to find which side of the chord the middle vertex lies on.
                        slope = GetSlope(Polygon_Point[i - 2], Polygon_Point[i]);
                        cut_type = Cut_RLtype(Polygon_Point[i - 2], Polygon_Point[i - 1],
                                Polygon_Point[i], slope);

                        if (LimitsCheck(Polygon_Point[i - 2], Polygon_Point[i - 1], Polygon_Point[i],
                                slope, cut_type)) {
                            triangle[0] = null;
                            triangle[1] = null;
                            triangle[2] = null;

                            triangle[0] = new Point(Polygon_Point[i - 2].GetX(),
                                    Polygon_Point[i - 2].GetY(), 1);
                            triangle[1] = new Point(Polygon_Point[i - 1].GetX(),
                                    Polygon_Point[i - 1].GetY(), 2);
                            triangle[2] = new Point(Polygon_Point[i].GetX(),
                                    Polygon_Point[i].GetY(), 3);

                            // restore finds the middle vertex by object identity, so the array's
                            // own Point is passed rather than the copy in triangle.
                            restore(Polygon_Point[i - 1]);
                            m_cut_ok = true;
                        } else {
                            // A rejected window resets num and moves i past the end, so the inner
                            // loop stops and the next j starts a fresh window one index later.
                            num = 0;
                            i = point_num;
                        }
                    }
                    if (m_cut_ok == true)
                        return calculate();
                    i++;
                    num++;
                }
            }
        }
        return 0;
    }

    /**
     * Finds the X where the chord from first to third reaches second's Y and compares second's X
     * with it; the third argument is not read. Example: first (0,0), third (4,4), slope 1, second
     * (1,3): limit is 3 and 1 < 3, so Right_Cut, and LimitsCheck sends its horizontal ray toward
     * larger X.
     */
    public int Cut_RLtype(Point first, Point second, Point third, double slope) {

        double limit = (second.GetY() - first.GetY()) / slope + first.GetX();
        if (second.GetX() < limit)
            return Right_Cut; // точка в левом треугольнике Left Triangle
        else
            return Left_Cut; // точка в правом треугольнике Right Triangle
    }

    /**
     * Finds the chord's Y at second's X and compares second's Y with it. Example: first (0,0),
     * third (4,4), slope 1, second (1,3): limit is 1 and 3 is not below it, so Up_Cut, and
     * LimitsCheck sends its vertical ray toward Y 0.
     */
    public int Cut_UDtype(Point first, Point second, Point third, double slope) {

        double limit = (second.GetX() - first.GetX()) * slope + first.GetY();
        if (second.GetY() < limit)
            return Down_Cut; // точка в нижнем треугольнике Low Triangle
        else
            return Up_Cut; // точка в верхнем придела треугольника
    }

    /**
     * Plain double division: a vertical segment gives an infinite slope and two identical points
     * give NaN; nothing is thrown.
     */
    public double GetSlope(Point start, Point end) {
        return (end.GetY() - start.GetY()) / (end.GetX() - start.GetX());
    }

    // Определить пересекаются ли два линии
    public boolean IsCross(Point startA, Point endA, Point startB, Point endB) {
        // Only a coarse test: the two bounding boxes must overlap within 0.001 and the computed
        // slopes must differ. Callers confirm a real meeting point with the exact intersection and
        // InLine. Example: (0,0)-(2,2) against (0,2)-(2,0) has overlapping boxes and slopes 1 and
        // -1, so true.
        double max1X, max2X, min1X, min2X, max1Y, max2Y, min1Y, min2Y;

        if (startA.GetX() > endA.GetX()) {
            max1X = startA.GetX();
            min1X = endA.GetX();
        } else {
            max1X = endA.GetX();
            min1X = startA.GetX();
        }
        if (startA.GetY() > endA.GetY()) {
            max1Y = startA.GetY();
            min1Y = endA.GetY();
        } else {
            max1Y = endA.GetY();
            min1Y = startA.GetY();
        }
        if (startB.GetX() > endB.GetX()) {
            max2X = startB.GetX();
            min2X = endB.GetX();
        } else {
            max2X = endB.GetX();
            min2X = startB.GetX();
        }
        if (startB.GetY() > endB.GetY()) {
            max2Y = startB.GetY();
            min2Y = endB.GetY();
        } else {
            max2Y = endB.GetY();
            min2Y = startB.GetY();
        }

        // A gap on either axis larger than 0.001 means no contact, so boxes that touch within that
        // tolerance still pass.
        if ((min1X - max2X) > 0.001 || (min2X - max1X) > 0.001)
            return false;
        if ((min1Y - max2Y) > 0.001 || (min2Y - max1Y) > 0.001)
            return false;
        if (GetSlope(startA, endA) == GetSlope(startB, endB))
            return false;
        return true;
    }

    // Определить сколько точек пересечения двух прямоугольных полигонов
    public boolean Get_One_Point(Point startA, Point endA) {
        // True when the segment meets at least one edge; the crossings are left in Cut_Point and
        // Cut_Line in edge order.
        Cut_num = 0;
        for (int i = 0; i < line_num; i++) {
            if (IsCross(startA, endA, Polygon_Line[i].start_point, Polygon_Line[i].stop_point))
                calculate_Cross_Point(startA, endA, Polygon_Line[i].start_point,
                        Polygon_Line[i].stop_point, Polygon_Line[i]);
        }
        if (Cut_num >= 1) {
            return true;
        }
        return false;
    }

    // Найти длину линии
    public double Line_Lens(double startx, double starty, double stopx, double stopy) {
        return Math
                .sqrt((startx - stopx) * (startx - stopx) + (starty - stopy) * (starty - stopy));
    }

    // Найти угол пересечения
    public double Get_Cross_Angle() {
        double cslope;
        // Reads the first two stored crossings, as Get_Cross_Point leaves them. The slope is
        // negated before atan and negative angles are shifted up by 180. Example: slope 1 gives
        // -45 and then 135; slope -1 gives 45.
        double slope = GetSlope(Cut_Point[0], Cut_Point[1]);
        cslope = Math.atan(-slope);
        cslope = cslope * 180 / PI;
        if (cslope < 0)
            cslope += 180;
        return cslope;
    }

    // Найти точки пересечения двух полигонов
    public boolean Get_Cross_Point(Point startA, Point endA) {
        // Keeps the first pair of neighbouring crossings whose midpoint lies inside, ordered for
        // the split methods. On success Cut_Point and Cut_Line hold exactly that pair and Cut_num
        // is 2. min_Len and mark have room for ten crossings.
        int i, j, k, m, tmp_cut_num;
        int m_Cut_num;
        double containX, containY;
        double[] min_Len = new double[10];
        Point Tmp_point;
        Point m_point1, m_point2;
        Line m_line1, m_line2;

        m_point1 = new Point();
        m_point2 = new Point();
        m_line1 = new Line();
        m_line2 = new Line();

        int[] mark = new int[10];
        Cut_num = 0;
        m_Cut_num = 0;

        for (i = 0; i < line_num; i++) { // Для каждой стороны проверяем есть линии пересечения или нет

            if (IsCross(startA, endA, Polygon_Line[i].start_point, Polygon_Line[i].stop_point))
                calculate_Cross_Point(startA, endA, Polygon_Line[i].start_point,
                        Polygon_Line[i].stop_point, Polygon_Line[i]);
        }
        // Saved because CheckInPolygon inside the pairing loop resets Cut_num.
        tmp_cut_num = Cut_num;

        if (Cut_num >= 2) {
            // Расчитайти Длинна от базовой точки к точке пересечения и сортировать

            for (i = 0; i < Cut_num; i++) {
                // Distance of each crossing from the stroke start; mark keeps the original index
                // so points and edges can be reordered together.
                min_Len[i] = Line_Lens(startA.GetX(), startA.GetY(), Cut_Point[i].GetX(),
                        Cut_Point[i].GetY());
                mark[i] = i;
            }

            // Selection sort by distance, swapping mark alongside. Example: distances 5, 1, 3 with
            // marks 0, 1, 2 end as 1, 3, 5 with marks 1, 2, 0.
            for (i = 0; i < Cut_num - 1; i++) {
                k = i;
                for (j = i + 1; j < Cut_num; j++)
                    if (min_Len[j] < min_Len[k])
                        k = j;
                if (k != i) {
                    double t2 = min_Len[i];
                    min_Len[i] = min_Len[k];
                    min_Len[k] = t2;
                    m = mark[i];
                    mark[i] = mark[k];
                    mark[k] = m;
                }
            }

            // Copies references before the pairing loop, because CheckInPolygon there refills
            // Cut_Point and Cut_Line from index 0 with new objects.
            for (i = 0; i < Cut_num; i++) {
                m_Cut_Point[i] = Cut_Point[mark[i]];
                m_Cut_Line[i] = Cut_Line[mark[i]];
            }

            // Определите длину отрезка любых двух пограничных точек (Надо отменить точки на вершине?), if True then Has the point of the T fashion

            for (i = 0; i < tmp_cut_num - 1; i++) {
                // Each neighbouring pair bounds one piece of the stroke, kept only when that
                // piece's midpoint is inside. A kept pair skips its second crossing through i++,
                // so pairs never share one. Example: a square from (0,0) to (4,4) crossed at (0,2)
                // and (4,2) gives midpoint (2,2), which is inside.
                m_point1 = m_Cut_Point[i];
                m_point2 = m_Cut_Point[i + 1];
                m_line1 = m_Cut_Line[i];
                m_line2 = m_Cut_Line[i + 1];

                containX = Math.abs(m_point1.GetX() - m_point2.GetX());
                if (m_point1.GetX() > m_point2.GetX()) {
                    containX = m_point2.GetX() + (containX / 2);
                } else {
                    containX = m_point1.GetX() + (containX / 2);
                }
                containY = (m_point1.GetY() + m_point2.GetY()) / 2;
                Tmp_point = new Point(containX, containY, 0);

                if (CheckInPolygon(Tmp_point)) {
                    Re_Cut_Point[m_Cut_num] = m_point1;
                    Re_Cut_Line[m_Cut_num] = m_line1;
                    Re_Cut_Point[m_Cut_num + 1] = m_point2;
                    Re_Cut_Line[m_Cut_num + 1] = m_line2;
                    m_Cut_num += 2;
                    i++;
                }
            }

            One_Cutnum = m_Cut_num;
            // Only the first accepted pair is used. The scan below makes Cut_Line[0] whichever
            // pair edge starts at the lower vertex index, so the split methods can walk forward
            // from Cut_Line[0].start_point. Example: for that square, edge 3 starts at vertex 3
            // and edge 1 at vertex 1; vertex 1 is met first, so (4,2) becomes Cut_Point[0].
            if (One_Cutnum >= 2) {
                m_point1 = Re_Cut_Point[0];
                m_point2 = Re_Cut_Point[1];
                m_line1 = Re_Cut_Line[0];
                m_line2 = Re_Cut_Line[1];

                for (i = 0; i < point_num; i++) {
                    if (Math.abs(Polygon_Point[i].GetX() - m_line1.start_point.GetX()) < 0.001
                            && Math.abs(
                            Polygon_Point[i].GetY() - m_line1.start_point.GetY()) < 0.001) {
                        Cut_Point[0] = m_point1;
                        Cut_Point[1] = m_point2;
                        Cut_Line[0] = m_line1;
                        Cut_Line[1] = m_line2;
                        // Setting i to point_num ends the scan at the first match.
                        i = point_num;
                    } else if (Math.abs(
                            Polygon_Point[i].GetX() - m_line2.start_point.GetX()) < 0.001
                            && Math.abs(
                            Polygon_Point[i].GetY() - m_line2.start_point.GetY()) < 0.001) {
                        Cut_Point[0] = m_point2;
                        Cut_Point[1] = m_point1;
                        Cut_Line[0] = m_line2;
                        Cut_Line[1] = m_line1;
                        i = point_num;
                    }
                }

                Cut_num = 2;

                return true;
            }
        }

        return false;
    }

    public void Get_Cross_Limit_Point(Point startA, Point endA) {
        // Starts at 1000, so only crossings closer than 1000 to startA are taken; with none,
        // nearby stays 1000 and the other results keep their previous values.
        nearby = 1000;
        Cut_num = 0;
        for (int i = 0; i < line_num; i++) {

            if (IsCross(startA, endA, Polygon_Line[i].start_point, Polygon_Line[i].stop_point))
                calculate_Cross_Point(startA, endA, Polygon_Line[i].start_point,
                        Polygon_Line[i].stop_point, Polygon_Line[i]);
        }

        for (int i = 0; i < Cut_num; i++) {
            if (Line_Lenght(Cut_Point[i].GetX(), Cut_Point[i].GetY(), startA.GetX(),
                    startA.GetY()) < nearby) {
                nearby = Line_Lenght(Cut_Point[i].GetX(), Cut_Point[i].GetY(), startA.GetX(),
                        startA.GetY());
                nearby_x = Cut_Point[i].GetX();
                nearby_y = Cut_Point[i].GetY();
                Intersecting_lines = new Line();
                Intersecting_lines = Cut_Line[i];
            }
        }
    }

    public double Line_Lenght(double startx, double starty, double stopx, double stopy) {
        return Math
                .sqrt((startx - stopx) * (startx - stopx) + (starty - stopy) * (starty - stopy));
    }

    public void calculate_Cross_Point(Point startA, Point endA, Point startB, Point endB,
                                      Line edge) {
        Point PMinX, PMinY;
        double x, y;
        PMinY = null;
        PMinX = null;

        if (startB.GetY() < endB.GetY())
            PMinY = startB;
        else
            PMinY = endB;
        if (startB.GetX() < endB.GetX())
            PMinX = startB;
        else
            PMinX = endB;

        // Intersection of the two infinite lines by the determinant formula. Example: A
        // (0,0)-(2,2) and B (0,2)-(2,0) give 8/8 for both coordinates, so (1,1). A zero
        // denominator yields infinite or NaN coordinates, which every comparison in InLine
        // rejects.
        x = ((startA.GetX() - endA.GetX()) * (startB.GetX() * endB.GetY() - endB.GetX()
                * startB.GetY()) - (startB.GetX() - endB.GetX())
                * (startA.GetX() * endA.GetY() - endA.GetX() * startA.GetY()))
                / ((startB.GetX() - endB.GetX()) * (startA.GetY() - endA.GetY()) - (startA.GetX() - endA
                .GetX()) * (startB.GetY() - endB.GetY()));

        y = ((startA.GetY() - endA.GetY()) * (startB.GetX() * endB.GetY() - endB.GetX()
                * startB.GetY()) - (startA.GetX() * endA.GetY() - endA.GetX() * startA.GetY())
                * (startB.GetY() - endB.GetY()))
                / ((startA.GetY() - endA.GetY()) * (startB.GetX() - endB.GetX()) - (startA.GetX() - endA
                .GetX()) * (startB.GetY() - endB.GetY()));

        // Необходимо удалить если точка находится в на вершине отрезка
        // Если на вершине 1/пересечение 2, то одна линия вышла наружу

        if (InLine(x, y, startA, endA) && InLine(x, y, startB, endB)) {
            // The new point's ID is its slot in Cut_Point, and Cut_Line records the edge it lies
            // on at the same slot.
            Cut_Point[Cut_num] = new Point(x, y, Cut_num);
            Cut_Line[Cut_num] = edge;
            Cut_num++;
        }
    }

    public boolean Is_Cross_Point(Point startA, Point endA, Point startB, Point endB) {
        Point PMinX, PMinY;
        double x, y;
        PMinY = null;
        PMinX = null;

        if (startB.GetY() < endB.GetY())
            PMinY = startB;
        else
            PMinY = endB;
        if (startB.GetX() < endB.GetX())
            PMinX = startB;
        else
            PMinX = endB;

        x = ((startA.GetX() - endA.GetX()) * (startB.GetX() * endB.GetY() - endB.GetX()
                * startB.GetY()) - (startB.GetX() - endB.GetX())
                * (startA.GetX() * endA.GetY() - endA.GetX() * startA.GetY()))
                / ((startB.GetX() - endB.GetX()) * (startA.GetY() - endA.GetY()) - (startA.GetX() - endA
                .GetX()) * (startB.GetY() - endB.GetY()));

        y = ((startA.GetY() - endA.GetY()) * (startB.GetX() * endB.GetY() - endB.GetX()
                * startB.GetY()) - (startA.GetX() * endA.GetY() - endA.GetX() * startA.GetY())
                * (startB.GetY() - endB.GetY()))
                / ((startA.GetY() - endA.GetY()) * (startB.GetX() - endB.GetX()) - (startA.GetX() - endA
                .GetX()) * (startB.GetY() - endB.GetY()));

        // Same exact test as calculate_Cross_Point, but Cut_Point, Cut_Line and Cut_num are left
        // untouched.
        if (InLine(x, y, startA, endA) && InLine(x, y, startB, endB)) return true;

        return false;
    }

    public void calculate_Cross_Point_IN(Point startA, Point endA, Point startB, Point endB,
                                         Line edge) {
        Point PMinX, PMinY;
        PMinY = null;
        PMinX = null;

        double x, y;

        // PMinY is the edge's lower end and PMinX its left end; the counting rules below compare
        // the crossing against them.
        if (startB.GetY() < endB.GetY())
            PMinY = startB;
        else
            PMinY = endB;
        if (startB.GetX() < endB.GetX())
            PMinX = startB;
        else
            PMinX = endB;

        x = ((startA.GetX() - endA.GetX()) * (startB.GetX() * endB.GetY() - endB.GetX()
                * startB.GetY()) - (startB.GetX() - endB.GetX())
                * (startA.GetX() * endA.GetY() - endA.GetX() * startA.GetY()))
                / ((startB.GetX() - endB.GetX()) * (startA.GetY() - endA.GetY()) - (startA.GetX() - endA
                .GetX()) * (startB.GetY() - endB.GetY()));

        y = ((startA.GetY() - endA.GetY()) * (startB.GetX() * endB.GetY() - endB.GetX()
                * startB.GetY()) - (startA.GetX() * endA.GetY() - endA.GetX() * startA.GetY())
                * (startB.GetY() - endB.GetY()))
                / ((startA.GetY() - endA.GetY()) * (startB.GetX() - endB.GetX()) - (startA.GetX() - endA
                .GetX()) * (startB.GetY() - endB.GetY()));

        // Необходимо удалить если точка находится в на вершине отрезка
        // Если на вершине 1/пересечение 2, то одна линия вышла наружу
        if (!InLine(x, y, startA, endA) || !InLine(x, y, startB, endB))
            return;

        // Удаить точку которая пересекается с курсором будущего
        // Есть три ситуации точка находится в на вершине отрезка, один или два вершина После преобразования двух измерений Компоненты Y, если Y.Cursor=Y.PointA или Y.Cursor=Y.PointB, упастьs
        // Когда PointA или PointB Completely vertical segment, комнонент Y второй одновершинной линии Not Need to calculate
        if (Math.abs(y - PMinY.GetY()) > 0.001 && y > MinY && y < MaxY) {
            // Counted only when the crossing is away from the edge's lower end and strictly
            // between MinY and MaxY, so a ray passing through a vertex where the outline continues
            // upward counts it once. Example: ray at Y 2 through (3,2) with edges (1,0)-(3,2) and
            // (3,2)-(5,6): the second edge has its lower end there and is skipped, the first is
            // counted.
            Cut_Point[Cut_num] = new Point(x, y, Cut_num);
            Cut_Line[Cut_num] = edge;
            Cut_num++;
        }
        // A horizontal edge gets a second chance by X: it counts when the crossing is away from
        // its left end and strictly inside MinX..MaxX.
        if (Math.abs(startB.GetY() - endB.GetY()) < 0.001) {
            if (Math.abs(x - PMinX.GetX()) > 0.001 && x > MinX && x < MaxX) {
                Cut_Point[Cut_num] = new Point(x, y, Cut_num);
                Cut_Line[Cut_num] = edge;
                Cut_num++;
            }
        }
    }

    /**
     * Same intersection as calculate_Cross_Point, but it stores no edge and filters against the
     * triangle box minX..maxY. Cut_num goes on counting, so CheckInTriangle sums all three sides.
     * The local MinX and MinY hide the Double fields of the same names.
     */
    public void calculate_Cross_triangle_Point(Point startA, Point endA, Point startB, Point endB) {
        Point MinX, MinY;
        MinY = null;
        MinX = null;

        double x, y;

        if (startB.GetY() < endB.GetY())
            MinY = startB;
        else
            MinY = endB;
        if (startB.GetX() < endB.GetX())
            MinX = startB;
        else
            MinX = endB;

        x = ((startA.GetX() - endA.GetX()) * (startB.GetX() * endB.GetY() - endB.GetX()
                * startB.GetY()) - (startB.GetX() - endB.GetX())
                * (startA.GetX() * endA.GetY() - endA.GetX() * startA.GetY()))
                / ((startB.GetX() - endB.GetX()) * (startA.GetY() - endA.GetY()) - (startA.GetX() - endA
                .GetX()) * (startB.GetY() - endB.GetY()));
        y = ((startA.GetY() - endA.GetY()) * (startB.GetX() * endB.GetY() - endB.GetX()
                * startB.GetY()) - (startA.GetX() * endA.GetY() - endA.GetX() * startA.GetY())
                * (startB.GetY() - endB.GetY()))
                / ((startA.GetY() - endA.GetY()) * (startB.GetX() - endB.GetX()) - (startA.GetX() - endA
                .GetX()) * (startB.GetY() - endB.GetY()));

        // Необходимо удалить если точка находится в на вершине отрезка, преобразования
        // Если на вершине 1/пересечение 2, то одна линия вышла наружу

        if (!InLine(x, y, startA, endA) || !InLine(x, y, startB, endB))
            return;

        // Удаить точку которая пересекается с курсором будущего
        // Есть три ситуации точка находится в на вершине отрезка, один или два вершина После преобразования двух измерений Компоненты Y, если Y.Cursor=Y.PointA или Y.Cursor=Y.PointB, X.Cursor=X.PointA или X.Cursor=X.PointB(Следует отменить точки)
        // Когда PointA или PointB Completely vertical segment, комнонент Y второй одновершинной линии Not Need to calculate
        if (Math.abs(y - MinY.GetY()) > 0.001 && y > minY && y < maxY) {
            // As in calculate_Cross_Point_IN, a crossing at a side's lower end is dropped, here
            // checked against the triangle box rather than the polygon box.
            Cut_Point[Cut_num] = new Point(x, y, Cut_num);
            Cut_num++;
        }
        if (Math.abs(startB.GetY() - endB.GetY()) < 0.001) {
            if (Math.abs(x - MinX.GetX()) > 0.001 && x > minX && x < maxX) {
                Cut_Point[Cut_num] = new Point(x, y, Cut_num);
                Cut_num++;
            }
        }
    }

    public boolean InLine(double x, double y, Point start, Point end) {
        // These locals hide the Double fields of the same names, so InLine never changes the
        // triangle box.
        double maxX, maxY, minX, minY;
        if (start.GetX() >= end.GetX()) {
            maxX = start.GetX();
            minX = end.GetX();
        } else {
            maxX = end.GetX();
            minX = start.GetX();
        }

        if (start.GetY() >= end.GetY()) {
            maxY = start.GetY();
            minY = end.GetY();
        } else {
            maxY = end.GetY();
            minY = start.GetY();
        }
        // Если кооордината точки совпадает с координата начальной точки, то тоже существуют

        if ((Math.abs(start.GetX() - x)) < 0.001 && Math.abs(start.GetY() - y) < 0.001)
            return true;
        if ((Math.abs(end.GetX() - x)) < 0.001 && Math.abs(end.GetY() - y) < 0.001)
            return true;

        // Sloped segments: X must lie within the span and Y within 0.001 of the segment's Y at
        // that X. Example: (0,0)-(4,2) with (2, 1.0005) gives segment Y 1 and passes. The
        // tolerance is vertical, so steep segments allow less sideways slack.
        if (Math.abs(start.GetX() - end.GetX()) > 0.001) {
            if (x >= minX && x <= maxX) {
                double containY = GetSlope(start, end) * (x - start.GetX()) + start.GetY();
                if (Math.abs(y - containY) <= 0.001) // Точка замыкания не равно полуключевая точка линии
                    return true;
            }
        } else {
            // Segments whose X spread is at most 0.001 count as vertical: Y must be in range and X
            // within 0.001 of the start.
            if (y >= minY && y <= maxY) {
                if ((Math.abs(x - start.GetX())) < 0.001) {
                    return true;
                }
            }
        }
        return false;
    }

    // Вернуть первоначальное сотояние
    public void restore(Point point) {
        // Finds the vertex by object identity, keeping the last match; if none matches, j stays 0
        // and vertex 0 is removed. Later vertices shift down one slot and keep their old IDs, then
        // CreateLine rebuilds every edge.
        int i, j = 0;

        for (i = 0; i < point_num; i++) {
            if (Polygon_Point[i] == point) {
                j = i;
            }
        }

        for (i = j; i < point_num - 1; i++) {
            Polygon_Point[i] = Polygon_Point[i + 1];
        }
        point_num = point_num - 1;

        CreateLine();
    }

    public double calculate() {
        // Вычислить три стороны треугольника
        double a = Math.sqrt((triangle[0].GetX() - triangle[1].GetX())
                * (triangle[0].GetX() - triangle[1].GetX()) + (triangle[0].GetY() - triangle[1]
                .GetY())
                * (triangle[0].GetY() - triangle[1].GetY()));
        double b = Math.sqrt((triangle[1].GetX() - triangle[2].GetX())
                * (triangle[1].GetX() - triangle[2].GetX()) + (triangle[1].GetY() - triangle[2]
                .GetY())
                * (triangle[1].GetY() - triangle[2].GetY()));
        double c = Math.sqrt((triangle[2].GetX() - triangle[0].GetX())
                * (triangle[2].GetX() - triangle[0].GetX()) + (triangle[2].GetY() - triangle[0]
                .GetY())
                * (triangle[2].GetY() - triangle[0].GetY()));

        // Reads triangle, which Cut_Polygon fills first. Example: (0,0), (4,0), (0,3) give sides
        // 4, 5, 3, p = 6 and area sqrt(2*6*1*3) = 6.
        double p = (a + b + c) / 2.0; // полупериметр
        double s = Math.sqrt((p - a) * p * (p - b) * (p - c)); // площадь по формуле Герона
        return s;
    }

    public double GetArea() {
        int i;
        double Tmp_Area = 0;

        // Vertex and edge references are saved because each Cut_Polygon call but the last deletes
        // a vertex; they are put back after the loop.
        int mpoint_num = point_num;
        int mline_num = line_num;
        Point mPolygon_Point[] = new Point[mpoint_num];
        Line mPolygon_Line[] = new Line[mline_num];

        for (i = 0; i < mpoint_num; i++)
            mPolygon_Point[i] = Polygon_Point[i];
        for (i = 0; i < mline_num; i++)
            mPolygon_Line[i] = Polygon_Line[i];

        // Runs point_num - 2 times, counted once at the start: every call but the last removes an
        // ear, and the last sees three vertices and returns that triangle. Example: five vertices
        // give three calls. A call that finds no ear adds 0 and removes nothing.
        for (i = point_num; i >= 3; i--) {
            Tmp_Area += Cut_Polygon();
        }

        point_num = mpoint_num;
        line_num = mline_num;

        for (i = 0; i < mpoint_num; i++)
            Polygon_Point[i] = mPolygon_Point[i];
        for (i = 0; i < mline_num; i++)
            Polygon_Line[i] = mPolygon_Line[i];

        // Rebuilds edges from the restored vertices; Cut_Point, triangle and both bounding boxes
        // keep what the cuts left in them.
        CreateLine();

        return Tmp_Area;
    }

    public boolean LimitsCheck(Point first, Point second, Point third, double slope, int cut_type) {
        // Accepts first, second, third as an ear when no other vertex lies inside or on the
        // triangle and the midpoint of the chord first-third lies inside the polygon. Each other
        // vertex is tested with a horizontal ray chosen by cut_type and a vertical ray chosen by
        // Cut_UDtype; either hit rejects.
        int i;
        Point Tmp_point;
        int k, j;
        double t;
        double[] x = new double[3];
        double[] y = new double[3];

        // Midpoint of the closing chord. Example: first (0,0), third (4,2) gives (2,1).
        double containX = Math.abs(first.GetX() - third.GetX());
        if (first.GetX() > third.GetX()) {
            containX = third.GetX() + (containX / 2);
        } else {
            containX = first.GetX() + (containX / 2);
        }
        double containY = (first.GetY() + third.GetY()) / 2;

        x[0] = first.GetX();
        x[1] = second.GetX();
        x[2] = third.GetX();
        y[0] = first.GetY();
        y[1] = second.GetY();
        y[2] = third.GetY();
        // Two selection passes sort x and y in descending order. Example: X values 0, 3, 4 become
        // 4, 3, 0, so maxX is 4 and minX 0.
        for (i = 0; i < 2; i++) {
            k = i;
            for (j = i + 1; j < 3; j++)
                if (x[j] > x[k])
                    k = j;
            if (k != i) {
                t = x[i];
                x[i] = x[k];
                x[k] = t;
            }
        }

        for (i = 0; i < 2; i++) {
            k = i;
            for (j = i + 1; j < 3; j++)
                if (y[j] > y[k])
                    k = j;
            if (k != i) {
                t = y[i];
                y[i] = y[k];
                y[k] = t;
            }
        }

        // These write the triangle-box fields that calculate_Cross_triangle_Point and
        // CheckInTriangle read.
        maxX = x[0];
        minX = x[2];
        maxY = y[0];
        minY = y[2];

        // Refreshes MinX..MaxY; MaxX and MaxY place the far end of the rightward and downward
        // rays.
        GetBorder();

        // determine the existence of other points within the triangular

        for (i = 0; i < point_num; i++) {
            Cut_num = 0;
            // The three triangle vertices are skipped by identity; another vertex at the same
            // coordinates is still tested and, lying on a side, rejects the triangle.
            if (Polygon_Point[i] != first && Polygon_Point[i] != second
                    && Polygon_Point[i] != third) {

                if (cut_type == Right_Cut) { // Point in the right of triangle

                    // Ray from the vertex to Append past the polygon's largest X, at the vertex's
                    // Y.
                    Tmp_point = new Point(MaxX + Append, Polygon_Point[i].GetY(), 1);
                    // Быстрая проверка компонента Y
                    if (CheckInTriangle(i, Tmp_point, first, second, third)) {
                        return false;
                    }
                }
                if (cut_type == Left_Cut) { // в левой части

                    // The leftward ray ends at X 0.
                    Tmp_point = new Point(0, Polygon_Point[i].GetY(), 1);
                    if (CheckInTriangle(i, Tmp_point, first, second, third)) {
                        return false;
                    }
                }

                // Cut_UDtype depends only on the triangle, so every vertex gets the same vertical
                // direction: Up_Cut ends the ray at Y 0, Down_Cut at Append past MaxY.
                int Cut_DUtype = Cut_UDtype(first, second, third, slope);
                if (Cut_DUtype == Up_Cut) { // на вершине

                    Tmp_point = new Point(Polygon_Point[i].GetX(), 0, 1);
                    if (CheckInTriangle(i, Tmp_point, first, second, third)) {
                        return false;
                    }
                }
                if (Cut_DUtype == Down_Cut) { // на дне

                    Tmp_point = new Point(Polygon_Point[i].GetX(), MaxY + Append, 1);
                    if (CheckInTriangle(i, Tmp_point, first, second, third)) {
                        return false;
                    }
                }
            }
        }

        // Проверяем центр треугольника

        Cut_num = 0;
        // A triangle containing no vertex can still lie outside the polygon where the outline
        // bends inward; the chord midpoint test rejects that case.
        Tmp_point = new Point(containX, containY, 0);

        if (CheckInPolygon(Tmp_point)) return true;
        return false;
    }

    public boolean CheckInPolygon(Point point) {
        // Casts a horizontal ray from X 0 to the point and counts edge crossings with
        // calculate_Cross_Point_IN; an odd count means inside. Example: square (0,0) to (4,4) and
        // point (2,2): only the left edge is crossed, at (0,2), so the count is 1. Overwrites
        // Cut_Point, Cut_Line, Cut_num and MinX..MaxY.
        tmp_Point.SetX(0);
        tmp_Point.SetY(point.GetY());
        tmp_Point.SetID(1);

        GetBorder();

        Cut_num = 0;
        // Проверьте из базовой точки до двух границ пересечения точки пересечения (Дважды проверено)
        for (int i = 0; i < line_num; i++) {
            if (IsCross(tmp_Point, point, Polygon_Line[i].start_point, Polygon_Line[i].stop_point))
                calculate_Cross_Point_IN(tmp_Point, point, Polygon_Line[i].start_point,
                        Polygon_Line[i].stop_point, Polygon_Line[i]); // 2 раза проверено
        }

        // Если базовая точка в полигонах, то количество пересечений должно нечетаться
        if (Cut_num % 2 != 0) {
            return true;
        }
        return false;
    }

    public boolean CheckInTriangle(int i, Point Tmp_point, Point vertex1, Point vertex2,
                                   Point vertex3) {
        Cut_num = 0;

        // A vertex on any side counts as inside, which rejects the ear even though the ray count
        // alone would not include it.
        if (InLine(Polygon_Point[i].GetX(), Polygon_Point[i].GetY(), vertex1, vertex2))
            return true;
        if (InLine(Polygon_Point[i].GetX(), Polygon_Point[i].GetY(), vertex2, vertex3))
            return true;
        if (InLine(Polygon_Point[i].GetX(), Polygon_Point[i].GetY(), vertex3, vertex1))
            return true;

        if (IsCross(Polygon_Point[i], Tmp_point, vertex1, vertex2))
            calculate_Cross_triangle_Point(Polygon_Point[i], Tmp_point, vertex1, vertex2);

        if (IsCross(Polygon_Point[i], Tmp_point, vertex2, vertex3))
            calculate_Cross_triangle_Point(Polygon_Point[i], Tmp_point, vertex2, vertex3);

        if (IsCross(Polygon_Point[i], Tmp_point, vertex3, vertex1))
            calculate_Cross_triangle_Point(Polygon_Point[i], Tmp_point, vertex3, vertex1);

        if (Cut_num % 2 != 0) { // Если количество пересечений равно 0 то базовая точка не в полигоне

            // An odd count is not enough: X must exceed minX by more than 0.001 and stay under
            // maxX plus 0.001, and likewise Y against minY and maxY.
            if (Polygon_Point[i].GetX() - minX <= 0.001)
                return false;
            if (Polygon_Point[i].GetX() - maxX >= 0.001)
                return false;
            if (Polygon_Point[i].GetY() - minY <= 0.001)
                return false;
            if (Polygon_Point[i].GetY() - maxY >= 0.001)
                return false;
            return true;
        }
        return false;
    }

    public Polygon Split_First_Polygon() {
        int i, j;
        // Copies vertices up to the start of the first cut edge, adds that vertex and the
        // crossings, skips vertices while isinsert is true, and resumes at the stop vertex of the
        // last cut edge if it comes later. Vertices are matched to edge ends by identity, and the
        // result has no edges until CreateLine runs. Example: square (0,0), (4,0), (4,4), (0,4)
        // cut at Y 2 gives (0,0), (4,0), (4,2), (0,2).
        boolean isinsert = false;
        Polygon newPolygon1 = new Polygon();

        for (i = 0; i < point_num; i++) {
            if (Polygon_Point[i] != Cut_Line[0].start_point) {
                if (isinsert == false) {
                    newPolygon1.AddPoint(Polygon_Point[i].GetX(), Polygon_Point[i].GetY());
                }
            }
            if (Polygon_Point[i] == Cut_Line[0].start_point) {
                newPolygon1.AddPoint(Polygon_Point[i].GetX(), Polygon_Point[i].GetY());
                // When the start vertex is index 0, i moves on here, so index 1 is examined only
                // by the stop-vertex test below.
                if (i == 0) i++;
                for (j = 0; j < Cut_num; j++) {
                    newPolygon1.AddPoint(Cut_Point[j].GetX(), Cut_Point[j].GetY());
                }
                isinsert = true;
            }
            if (Polygon_Point[i] == Cut_Line[Cut_num - 1].stop_point && isinsert == true) {
                newPolygon1.AddPoint(Polygon_Point[i].GetX(), Polygon_Point[i].GetY());
                isinsert = false;
            }
        }

        return newPolygon1;
    }

    public Polygon Split_Second_Polygon() {
        int i = 0;
        // Builds the other piece: the first crossing, the vertices after the first cut edge's
        // start up to the stop vertex, then the last crossing. When the stop vertex is vertex 0
        // the walk runs to the end and the last crossing is added after the loop. Example: the
        // square cut at Y 2 gives (4,2), (4,4), (0,4), (0,2).
        boolean isinsert = false;
        Polygon newPolygon1 = new Polygon();
        for (i = 0; i < point_num; i++) {
            if (Polygon_Point[i] == Cut_Line[Cut_num - 1].stop_point && isinsert == true) {
                newPolygon1.AddPoint(Cut_Point[Cut_num - 1].GetX(), Cut_Point[Cut_num - 1].GetY());
                return newPolygon1;
            }
            if (Polygon_Point[i] == Cut_Line[0].start_point) {
                newPolygon1.AddPoint(Cut_Point[0].GetX(), Cut_Point[0].GetY());
                // Steps past the start vertex, which belongs to the first piece.
                i++;
                isinsert = true;
            }
            if (Polygon_Point[i] != Cut_Line[Cut_num - 1].stop_point) {
                if (isinsert == true) {
                    newPolygon1.AddPoint(Polygon_Point[i].GetX(), Polygon_Point[i].GetY());
                }

            }
        }
        // i equals point_num only when the loop ended without returning.
        if (i == point_num && Polygon_Point[0] == Cut_Line[Cut_num - 1].stop_point) {
            newPolygon1.AddPoint(Cut_Point[Cut_num - 1].GetX(), Cut_Point[Cut_num - 1].GetY());
        }

        return newPolygon1;
    }

    // Найти бордюр
    public void GetBorder() {
        // Needs at least one vertex. X and Y extremes are tracked separately. Example: vertices
        // (1,5), (3,2), (0,4) give MinX 0, MaxX 3, MinY 2, MaxY 5.
        MinX = Polygon_Point[0].GetX();
        MaxX = Polygon_Point[0].GetX();
        MinY = Polygon_Point[0].GetY();
        MaxY = Polygon_Point[0].GetY();

        for (int i = 1; i < point_num; i++) {
            if (Polygon_Point[i].GetX() > MaxX)
                MaxX = Polygon_Point[i].GetX();
            if (Polygon_Point[i].GetX() < MinX)
                MinX = Polygon_Point[i].GetX();
            if (Polygon_Point[i].GetY() > MaxY)
                MaxY = Polygon_Point[i].GetY();
            if (Polygon_Point[i].GetY() < MinY)
                MinY = Polygon_Point[i].GetY();
        }
    }

    public double distance(double x, double y) {
        int i;
        Point Tmp_Point;

        Tmp_Point = new Point(x, y, 1);

        double tmp_mindistance;
        double mindistance;

        // Returns 5000 when no edge is near; only edges whose box, widened by 100 on each side,
        // contains (x, y) are measured.
        mindistance = 5000;
        GetBorder();
        int k = 0;

        for (i = 0; i < line_num; i++) {

            if (Polygon_Line[i].start_point.GetX() >= Polygon_Line[i].stop_point.GetX()) {
                max1X = Polygon_Line[i].start_point.GetX();
                min1X = Polygon_Line[i].stop_point.GetX();
            } else {
                max1X = Polygon_Line[i].stop_point.GetX();
                min1X = Polygon_Line[i].start_point.GetX();
            }
            if (Polygon_Line[i].start_point.GetY() >= Polygon_Line[i].stop_point.GetY()) {
                max1Y = Polygon_Line[i].start_point.GetY();
                min1Y = Polygon_Line[i].stop_point.GetY();
            } else {
                max1Y = Polygon_Line[i].stop_point.GetY();
                min1Y = Polygon_Line[i].start_point.GetY();
            }

            if (((x - max1X < 100) && (min1X - x < 100)) && ((y - max1Y < 100) && (min1Y - y < 100))) {
                tmp_mindistance = PointToLine(Polygon_Line[i].start_point.GetX(),
                        Polygon_Line[i].start_point.GetY(), Polygon_Line[i].stop_point.GetX(),
                        Polygon_Line[i].stop_point.GetY(),
                        x,
                        y);

                if (tmp_mindistance < mindistance) {
                    mindistance = tmp_mindistance;
                }
                k++;
            }
        }
        return mindistance;
    }

    public double PointToLine(double x1, double y1, double x2, double y2, double x0, double y0) {
        // Shortest distance from (x0, y0) to the segment, using the triangle formed with the
        // point: a is the segment, b and c the distances to its ends.
        double space = 0;
        double a, b, c;
        a = Line_Lens(x1, y1, x2, y2);// число a
        b = Line_Lens(x1, y1, x0, y0);// число b
        c = Line_Lens(x2, y2, x0, y0);// число c
        // A point within 0.0001 of either end is at distance 0.
        if (c <= 0.0001 || b <= 0.0001) {
            space = 0;
            return space;
        }
        if (a <= 0.0001) {
            space = b;
            return space;
        }
        // A right or obtuse angle at the first end makes that end nearest. Example: (0,0)-(4,0)
        // and point (-2,0) give a 4, b 2, c 6; 36 >= 16 + 4, so the result is 2.
        if (c * c >= a * a + b * b) {
            space = b;
            return space;
        }
        if (b * b >= a * a + c * c) {
            space = c;
            return space;
        }
        // Otherwise the foot of the perpendicular lies on the segment and the distance is twice
        // the area over the base. Example: (0,0)-(4,0) and (2,3) give b = c = sqrt(13), area 6 and
        // distance 3.
        double p = (a + b + c) / 2;// полупериметр
        double s = Math.sqrt(p * (p - a) * (p - b) * (p - c));// площадь по формуле Герона
        space = 2 * s / a;// дистанция от точки до пресечения
        return space;
    }


    /**
     * Counts of live vertices and edges; loops, the ear search and the split walks stop at these.
     */
    private int line_num = 0;
    private int point_num = 0;
    /**
     * Vertices of the ear most recently cut, read by calculate.
     */
    private Point[] triangle = new Point[3];
    /**
     * Edge crossed by each Cut_Point entry at the same index; the split methods read entries 0 and
     * Cut_num - 1.
     */
    private Line[] Cut_Line = new Line[30];

}
