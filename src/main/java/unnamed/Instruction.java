package unnamed;

/**
 * One turn instruction of a route; it covers the route points intervalStart to intervalEnd.
 * exitNo and turnAngle are set for roundabouts only.
 */
public final class Instruction {
    public long id;
    public String text;
    public double distance;
    public long rtime;
    public Sign sign = Sign.Undefined;
    public int intervalStart;
    public int intervalEnd;
    public int exitNo;
    public double turnAngle;
}
