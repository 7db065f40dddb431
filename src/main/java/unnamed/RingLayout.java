package unnamed;

final class RingLayout {


	Counters[] points;
	int minX, maxX, minY, maxY, spread;

        private final Builder viewport;
        

	RingLayout(Builder viewport) {
		this.viewport = viewport;
		points = new Counters[4];
	}

	public final void setPoints(int bottomTotal, int topV, int topH) {
		points[0] = new Counters(viewport);
		points[0].hits = topV;
		points[0].misses = 0;
		points[0].errors = 0;
		points[Builder.TOP_RIGHT] = new Counters(viewport);
		points[Builder.TOP_RIGHT].hits = topH;
		points[Builder.TOP_RIGHT].misses = 0;
		points[Builder.TOP_RIGHT].errors = 0;
		points[Builder.BOTTOM_LEFT] = new Counters(viewport);
		points[Builder.BOTTOM_LEFT].hits = topV;
		points[Builder.BOTTOM_LEFT].misses = ScreenManager.screenHeight;
		points[Builder.BOTTOM_LEFT].errors = 0;
		points[Builder.BOTTOM_RIGHT] = new Counters(viewport);
		points[Builder.BOTTOM_RIGHT].hits = topH;
		points[Builder.BOTTOM_RIGHT].misses = ScreenManager.screenHeight;
		points[Builder.BOTTOM_RIGHT].errors = 0;

		for (int i = 0; i < points.length; i++) {
			Counters current = points[i];
                        // basic arc tangent experession to get the angle ratio

			int deltaX = current.hits - Builder.getCenter(viewport).hits;
			int deltaY = current.errors - Builder.getCenter(viewport).errors;
			current.retries = (int) Math.sqrt((deltaX * deltaX)
					+ (deltaY * deltaY));
			int quad = 0;
			if ((deltaX < 0) && (deltaY >= 0)) {
				quad = 3;
			} else if ((deltaX >= 0) && (deltaY > 0)) {
				quad = 4;
			} else if ((deltaX > 0) && (deltaY <= 0)) {
				quad = 1;
			} else if ((deltaX <= 0) && (deltaY < 0)) {
				quad = 2;
			}

			double angleRadians = 0.0f;
			int angleDegrees = 0;
			if ((quad == 1) || (quad == 3)) {
				angleRadians = TextLine.atan(((double) deltaY)
						/ ((double) deltaX));
			} else {
				angleRadians = TextLine.atan(((double) deltaX)
						/ ((double) deltaY));
			}
			angleDegrees = (int) Math.toDegrees(angleRadians);

			current.total = (90 * (quad - 1))
					+ Math.abs(angleDegrees) + bottomTotal;
		}

	}

        final void updateBounds(long currentT, double speed) {
                Counters vanishingPoint = new Counters(viewport);
                vanishingPoint.hits = ScreenManager.screenWidth / 2;
                vanishingPoint.misses = ScreenManager.screenHeight / 2;
                vanishingPoint.errors = 1000;
                minX = Integer.MAX_VALUE;
                maxX = -2147483647;
                minY = Integer.MAX_VALUE;
                maxY = -2147483647;
                for (int i = 0; i < points.length; i++) {
                        Counters current = points[i];
                        Counters newPos = points[i];
                        double angle = 90 + current.total + (currentT * speed);
                        newPos.hits = (int) (current.retries * Math.sin(Math
                                        .toRadians(angle)))
                                        + Builder.getCenter(viewport).hits;
                        newPos.errors = (int) (current.retries * Math.cos(Math
                                        .toRadians(angle)))
                                        + Builder.getCenter(viewport).errors;

                        double radians = 0.0f;
                        radians = TextLine.atan(((double) (current.hits - vanishingPoint.hits))
                                        / (vanishingPoint.errors - current.errors));
			int typicalZ = (int) (vanishingPoint.hits + (vanishingPoint.errors * Math
					.tan(radians)));
			radians = TextLine.atan(((double) (current.misses - vanishingPoint.misses))
					/ (vanishingPoint.errors - current.errors));
			int typicalY = (int) (vanishingPoint.misses + (vanishingPoint.errors * Math
					.tan(radians)));
			if (i == 0) {
				minX = Math.min(typicalZ, minX);
			}
			if (i == Builder.TOP_RIGHT) {
				maxX = Math.max(typicalZ, maxX);
			}
			minY = Math.min(typicalY, minY);
			maxY = Math.max(typicalY, maxY);

		}
	}

}
