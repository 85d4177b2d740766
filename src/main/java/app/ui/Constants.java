/*
 * Groups six integer result codes, 101 through 601, as constants in one nested interface.
 */
package app.ui;

public class Constants {
    public interface ResultCodes {
        int CODE_101 = 101;

        int CODE_201 = 201;

        int CODE_301 = 301;

        int CODE_401 = 401;

        int CODE_501 = 501;

        int CODE_601 = 601;
    }
}
