/*
 * Date range held as a DateRangeType, a days-back count and stored begin and end dates. Its
 * effective bounds are computed on each call by resolveBegin and resolveEnd from the type and the
 * current day. Ranges order by type first, then by resolved begin, then by resolved end.
 */
package unnamed;

class DateRangeImpl implements DateRange3 {
		DateRangeImpl() {
			// Constructors that omit dates fill them with today's date without time, evaluated
			// once at construction.
			this(0, DateRangeType.TODAY, today(), today());
		}
		DateRangeImpl(DateRangeType type) {
			this(0, type, today(), today());
		}
		DateRangeImpl(int daysBack, DateRangeType type) {
			this(daysBack, type, today(), today());
		}
		DateRangeImpl(int daysBack, DateRangeType type, CalendarDate begin) {
			this(daysBack, type, begin, today());
		}
		DateRangeImpl(int daysBack, DateRangeType type, CalendarDate begin, CalendarDate end) {
			this.daysBack = daysBack;
			this.type = type;
			this.begin = begin;
			this.end = end;
		}
		private int daysBack;
		private DateRangeType type = null;
		private CalendarDate begin = null;
		private CalendarDate end = null;
		@Override
		public int getDaysBack() {
			return daysBack;
		}
		@Override
		public DateRangeType getType() {
			return type;
		}
		@Override
		public CalendarDate getStoredBegin() {
			return begin;
		}
		@Override
		public CalendarDate getStoredEnd() {
			return end;
		}
		private static CalendarDate today() {
			try {
				// Formats now as yyyy-MM-dd and parses the result back to drop the time of day. If
				// parsing fails, the full current date-time is returned instead.
				return DateFactory.parseWithPattern("yyyy-MM-dd", DateFactory.now().format2("yyyy-MM-dd"));
			} catch (DateException ex) {
				return DateFactory.now();
			}
		}
		@Override
		public CalendarDate resolveBegin() {
			switch (type) {
				case ALL:
                    try {
                        // Uses the day of the instant one millisecond after the epoch, as a date
                        // without time, as the earliest possible begin.
                        return DateFactory.parseWithPattern("yyyy-MM-dd", DateFactory.fromMillis(1L).format2("yyyy-MM-dd"));
                    } catch (DateException ex) {
						ex.printStackTrace();
						return DateFactory.now();
					}
				case BEGIN_AND_END:
					return begin;
				case TODAY:
					return today();
				case DAYS_BACK: {
					CalendarDate r = today();
					r.setMonth(daysBack);
					return r;
				}
				case START_DAY:
					return begin;
			}
			return today();
		}
		@Override
		public CalendarDate resolveEnd() {
			// Only BEGIN_AND_END uses the stored end. Every other type, START_DAY included, ends
			// today.
			return type != DateRangeType.BEGIN_AND_END ? today() : end;
		}
		public int compareWith(DateRange3 dr) {
			// Type order follows the DateRangeType declaration, so an ALL range sorts before a
			// TODAY range whatever their dates are.
			int result = type.compareTo(dr.getType());
			if(result==0) result = resolveBegin().compareDates(dr.resolveBegin());
			if(result==0) result = resolveEnd().compareDates(dr.resolveEnd());
			return result;
		}
		@Override
		public DateRange3 copy() {
			return new DateRangeImpl(daysBack, type, begin.duplicate(), end.duplicate());
		}
		@Override
		public int compareTo(Object o) {
			return compareWith((DateRange3) o);
		}
	}
