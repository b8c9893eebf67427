/*
 * Declares callback methods taking a hypothesis, an exception, or nothing.
 */
package edu.cmu.pocketsphinx;

public interface e {
	public void a(Hypothesis hypothesis);

	public void a(Exception e);

	public void b(Hypothesis hypothesis);

	public void d();

	public void e();

	public void l();
}
