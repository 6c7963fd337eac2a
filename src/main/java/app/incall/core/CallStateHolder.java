package app.incall.core;

public class CallStateHolder {
    public static final CallStateHolder instance = new CallStateHolder();

    public static CallStateHolder getInstance() {
        return instance;
    }

    /**
     * Both fields hold -1 until the matching setter is called.
     */
    public int state = -1;

    public int type = -1;

    public void setType(int type) {
        this.type = type;
    }


    public void setState(int state) {
        this.state = state;
    }
}
