package cn.lorvaria.battlegrounds.webinterface;

/** Answer of a data request: the result, or an error message (which may be null). */
public interface GetDataBackcall {
    void backcall(Object object);

    void errorBackcall(Object object);
}
