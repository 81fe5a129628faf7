// Stand-in for the runtime's activity interface. Written from the app's calls.
package anywheresoftware.b4a;

public interface B4AActivity {
    void addMenuItem(B4AMenuItem item);
}
