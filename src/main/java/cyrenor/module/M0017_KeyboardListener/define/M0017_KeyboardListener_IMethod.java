/*
 * Empty method contract for the keyboard-listener module; it declares no script-callable methods.
 */
package cyrenor.module.M0017_KeyboardListener.define;

public interface M0017_KeyboardListener_IMethod {
}
