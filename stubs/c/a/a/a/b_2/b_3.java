// Stand-in for the guided-tour overlay library (not served here): what dismisses a step (DismissType); the app uses only a tap on the target.
package c.a.a.a.b_2;

public enum b_3
{
    targetView
}
