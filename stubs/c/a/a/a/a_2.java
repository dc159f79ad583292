// Stand-in for the JavaScript bridge library the app was built with (not served by any registry):
// a handler that the page calls by name.
package c.a.a.a;

public interface a_2 {
    void handler(String data, e function);
}
