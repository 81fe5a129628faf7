// Stand-in for the runtime's base of class modules. Written from the app's calls.
package anywheresoftware.b4a;

public interface B4AClass {
    class ImplB4AClass {
        public BA ba;

        /** the module BA that the class was initialized with (its process BA) */
        public BA getActivityBA() {
            return ba.processBA != null ? ba.processBA : ba;
        }
    }
}
