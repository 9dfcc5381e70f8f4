/*
 * Lazily creates one shared instance, under synchronization, that holds a BaseGL; getGL returns
 * null until setGL is called.
 */
package dranoren.plotlib;

public class GlSingleton {

    private static GlSingleton singleton = null;

    BaseGL gl;

    public BaseGL getGL() {
        return gl;
    }

    public void setGL(BaseGL gl) {
        this.gl = gl;
    }

    public synchronized static GlSingleton sharedInstance() {
        if (singleton == null) {
            singleton = new GlSingleton();
        }
        return singleton;
    }

}
