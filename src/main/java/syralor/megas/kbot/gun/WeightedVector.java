/*
 * A vector that carries a weight and is drawn as a circle sized by it.
 */
package syralor.megas.kbot.gun;

import syralor.megas.kbot.util.Vector;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;

public class WeightedVector extends Vector {
	private double m_weight = 1.0;
	public WeightedVector(double x, double y, double weight) {
		super(x, y);
		m_weight = weight;
	}
	
	public WeightedVector(Vector v, double weight) {
		super(v.getX(), v.getY());
		m_weight = weight;
	}
	
	public double getWeight() {
		return m_weight;
	}
	
	@Override
	public Shape getPaintable() {
		// The diameter is ten times the weight, so weight 0.5 gives a 5-unit circle centred on the
		// point.
		double width = m_weight * 10;
		
		return new Ellipse2D.Double(
				(int)(m_x - width/2),
				(int)(m_y - width/2),
				(int)width,
				(int)width);
	}
}
