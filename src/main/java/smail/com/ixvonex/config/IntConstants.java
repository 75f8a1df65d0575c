/*
 * Six public static int values, not final, so any code can reassign them.
 */
package smail.com.ixvonex.config;

public class IntConstants {
    public static int  constantNine = 9;
    public static int  constantFourteen = 14;
    public static int  constantThirtyEight =  38;
    public static int  constantTwentyFour = 24;
    public static int  constantTen = 10;
    public static int  constantSix =  6;
}
