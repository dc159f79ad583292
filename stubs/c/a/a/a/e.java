// Stand-in for the JavaScript bridge library the app was built with (not served by any registry):
// the callback type handed to a handler; this bridge hands none.
package c.a.a.a;

public interface e {
}
