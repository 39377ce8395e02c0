package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DataExchangeException;
import unnamed.StringUtils;

/**
 * Runs attempt() until it succeeds or maxAttempts failures have happened. Only
 * DataExchangeException triggers another try; other exceptions propagate at once.
 */
abstract class RetryingOperation {
	private int maxAttempts = 1;
	private int retryDelay = 0;

	/**
	 * Defaults to 3 attempts, 100 ms apart.
	 */
	public RetryingOperation() {
		this(3, 100);
		retryDelay = 100;
	}

	/**
	 * Konstruruje obiekt operacji z uwzględnieniem zadanych parametrów
	 * 
	 * @param maxAttempts
	 *            maksymalna liczba uruchomienia opercji
	 * @param retryDelay
	 *            czas oczekiwania między kolejnymi próbami
	 */
	public RetryingOperation(int maxAttempts, int retryDelay) {
		this.maxAttempts = maxAttempts;
		this.retryDelay = retryDelay;
	}

	public abstract Object attempt() throws DataExchangeException;

	/**
	 * Uruchamia metodę attempt co określoną liczbę razy
	 * 
	 * @throws DataExchangeException
	 *             gdy uruchomienie metody attempt nie powiodło się przez
	 *             określona liczbę raów
	 */
	public Object runWithRetries() throws DataExchangeException {
		int attempts = 0;

		while (true) {
			attempts++;

			try {
				return attempt();
			} catch (DataExchangeException e) {
				// The delay runs after every failure, including the last one, before the exception
				// is rethrown.
				StringUtils.sleep(retryDelay);

				e.printStackTrace();

				// A maxAttempts of 0 or less never equals attempts, so in that case retries never
				// stop while failures continue.
				if (attempts == maxAttempts) {
					throw e;
				}
			}
		}
	}
}
