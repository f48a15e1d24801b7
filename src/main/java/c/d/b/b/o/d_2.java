package c.d.b.b.o;

/**
 * Adds no members; all behavior comes from the superclass.
 */
public class d_2 extends c.d.b.b.g.d.a_2 {
}
