/*
 * Parses one server response element into package-private fields that the client and payment
 * session read directly. Each top-level child is matched by name, and a details child's own
 * children can also set cardStatus, balance, both dates and denomination. Unknown names are
 * ignored, and an element seen later overwrites an earlier one; for example, a saldo inside
 * details replaces a top-level saldo that came before it. Absent elements leave the defaults of
 * null or 0.
 */
package unnamed;

import java.util.Date;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class GiftPlusResponse2
{
	String status = null;
	/**
	 * Stays 0 when no errorCode element arrives; getErrorMessage has no entry for 0 and returns
	 * its default text.
	 */
	int errorCode = 0;
	String token = null;
	int transNr = 0;
	INumber balance = null;
	CalendarDate activationDate = null;
	CalendarDate utilizationDate = null;
	int cardStatus = 0;
	String denomination = null;

	/*
	 * parsowanie pakietu
	 */
	public GiftPlusResponse2(XmlNode2 node)
			throws GiftPlusProtocolException
	{
		for (XmlNode2 child : node.getChildren())
		{
			try
			{
				if (child.getName().equals("status"))
				{
					status = child.getText();
				} else
				{
					if (child.getName().equals("errorCode"))
					{
						errorCode = Integer.parseInt(child.getText());
					} else
					{
						if (child.getName().equals("token"))
						{
							token = child.getText();
						} else
						{
							if (child.getName().equals("transNr"))
							{
								transNr = Integer.parseInt(child.getText());
							} else
							{
								if (child.getName().equals("saldo"))
								{
									balance = TNumbersFactory
											.createNumber(child.getText());
								} else
								{
									if (child.getName().equals("activDate"))
									{
										// Timestamps arrive as seconds and are multiplied by 1000
										// for Date: 1000 seconds becomes 1000000 ms.
										activationDate =
												DateFactory.fromDate(new Date(Long
												.parseLong(child.getText()) * 1000));
									} else
									{
										if (child.getName().equals("utilDate"))
										{
											utilizationDate =
													DateFactory.fromDate(new Date(Long
													.parseLong(child.getText()) * 1000));
										} else
										{
											if (child.getName().equals("details"))
											{
												for (XmlNode2 param : child.getChildren())
												{
													if (param.getName().equals("cardStatus"))
													{
														cardStatus = Integer.parseInt(param.getText());
													} else
													{
														if (param.getName().equals("saldo"))
														{
															balance = TNumbersFactory
																	.createNumber(param.getText());
														} else
														{
															if (param.getName().equals("activDate"))
															{
																activationDate =
																		DateFactory.fromDate(
																		new Date(Long.parseLong(param.getText())
																		* 1000));
															} else
															{
																if (param.getName().equals("utilDate"))
																{
																	utilizationDate =
																			DateFactory.fromDate(
																			new Date(Long.parseLong(
																			param.getText()) * 1000));
																} else
																{
																	if (param.getName().equals("denomination"))
																	{
																		denomination = param.getText();
																	}
																}
															}

														}

													}

												}

											}

										}
									}

								}

							}

						}

					}

				}

			} catch (Exception ex)
			{
				// Any failure on any child, such as a non-numeric errorCode, aborts the whole
				// parse as a protocol exception.
				throw new GiftPlusProtocolException("Bład podczas parsowania pakietu.", ex);
			}

		}

	}

}
