/*
 * Shared names and defaults for payment-related settings and request handling. The constants cover
 * default sum bounds, a default customer prompt, placeholder tokens, and keys for paging, periods,
 * status filters, transactions, commissions, customer e-mail and address options at fiscalization,
 * and week, month and automatic autopayment modes. Constants hold only static final values and no
 * behaviour.
 */
package ru.seltevo.bgbilling.common.bean;

public class BGBaseConstants
{
    /**
     * Default lower and upper sums, 100 and 5000, paired by name with KEY_SUM_MIN and KEY_SUM_MAX;
     * no unit is fixed here.
     */
    public static final int DEFAULT_SUM_MIN = 100;
    public static final int DEFAULT_SUM_MAX = 5000;
    /**
     * Default text for the setting under KEY_CUSTOMER_ADDRESS_TITLE; it asks the customer for an
     * e-mail or mobile number to send the receipt to.
     */
    public static final String DEFAULT_FISCALIZATION_CUSTOMER_ADDRESS_TITLE = "Укажите E-mail или номер сотового для отправки чека";

    /**
     * Tokens include their braces, so text must contain exactly "{CONTRACT_TITLE}" or
     * "{TRANSACTION_ID}" to match.
     */
    public static final String PATTERN_CONTRACT_TITLE = "{CONTRACT_TITLE}";
    public static final String PATTERN_TRANSACTION_ID = "{TRANSACTION_ID}";

    /**
     * Day number 1 serves as the default for both the week-day and month-day autopayment settings.
     */
    public static final int AUTOPAYMENT_MODE_WEEK_DAY_DEFAULT = 1;
    public static final int AUTOPAYMENT_MODE_MONTH_DAY_DEFAULT = 1;

    // page
    public static final String KEY_PAGE = "page";

    // year
    public static final String KEY_YEAR = "year";

    // month
    public static final String KEY_MONTH = "month";

    // status
    public static final String KEY_STATUS = "status";

    //period
    public static final String KEY_PERIOD = "period";

    // min sum
    public static final String KEY_SUM_MIN = "sumMin";

    // max sum
    public static final String KEY_SUM_MAX = "sumMax";

    // список статусов
    public static final String KEY_STATUS_LIST = "statusList";

    // Transaction
    public static final String KEY_TRANSACTIONS = "transactions";

    /**
     * Names the commission type setting, read alongside KEY_COMMISSION_PERCENT.
     */
    public static final String KEY_COMMISSION_TYPE = "commissionType";

    // Email покупателя при фискализации
    public static final String KEY_CUSTOMER_EMAIL = "customerEmail";
    /**
     * Enable and Required flags control whether the customer e-mail is offered and whether it must
     * be filled in.
     */
    public static final String KEY_CUSTOMER_EMAIL_ENABLE = "customerEmailEnable";
    public static final String KEY_CUSTOMER_EMAIL_REQUIRED = "customerEmailRequired";

    // Адрес покупателя при фискализации (сотовый покупателя для отправки чека)
    public static final String KEY_CUSTOMER_ADDRESS = "customerAddress";
    /**
     * Same enable and required pattern for the customer address, plus a title key whose default is
     * the prompt text above.
     */
    public static final String KEY_CUSTOMER_ADDRESS_ENABLE = "customerAddressEnable";
    public static final String KEY_CUSTOMER_ADDRESS_TITLE = "customerAddressTitle";
    public static final String KEY_CUSTOMER_ADDRESS_REQUIRED = "customerAddressRequired";

    public static final String KEY_COMMISSION_PERCENT = "commissionPercent";

    /**
     * Dotted keys here differ in style from the camelCase keys above; both are plain strings
     * compared as written.
     */
    public static final String KEY_BILLING_NAME = "billing.name";

    public static final String KEY_AUTOPAYMENT_ENABLE = "autopayment.enable";
    public static final String KEY_AUTOPAYMENT_MODE = "autopayment.mode";

    /**
     * Week mode keys: an on/off flag, a day, a sum and its lower and upper bounds; month mode
     * below mirrors them.
     */
    public static final String KEY_AUTOPAYMENT_MODE_WEEK_ENABLE = "autopayment.mode.week.enable";
    public static final String KEY_AUTOPAYMENT_MODE_WEEK_DAY = "autopayment.mode.week.day";
    public static final String KEY_AUTOPAYMENT_MODE_WEEK_SUM = "autopayment.mode.week.sum";
    public static final String KEY_AUTOPAYMENT_MODE_WEEK_SUM_MIN = "autopayment.mode.week.sum.min";
    public static final String KEY_AUTOPAYMENT_MODE_WEEK_SUM_MAX = "autopayment.mode.week.sum.max";

    public static final String KEY_AUTOPAYMENT_MODE_MONTH_ENABLE = "autopayment.mode.month.enable";
    public static final String KEY_AUTOPAYMENT_MODE_MONTH_DAY = "autopayment.mode.month.day";
    public static final String KEY_AUTOPAYMENT_MODE_MONTH_SUM = "autopayment.mode.month.sum";
    public static final String KEY_AUTOPAYMENT_MODE_MONTH_SUM_MIN = "autopayment.mode.month.sum.min";
    public static final String KEY_AUTOPAYMENT_MODE_MONTH_SUM_MAX = "autopayment.mode.month.sum.max";

    /**
     * Auto mode keys pair a sum with a maximum for each of day, week and month.
     */
    public static final String KEY_AUTOPAYMENT_MODE_AUTO_ENABLE = "autopayment.mode.auto.enable";
    public static final String KEY_AUTOPAYMENT_MODE_AUTO_DAY_SUM = "autopayment.mode.auto.day.sum";
    public static final String KEY_AUTOPAYMENT_MODE_AUTO_DAY_SUM_MAX = "autopayment.mode.auto.day.sum.max";
    public static final String KEY_AUTOPAYMENT_MODE_AUTO_WEEK_SUM = "autopayment.mode.auto.week.sum";
    public static final String KEY_AUTOPAYMENT_MODE_AUTO_WEEK_SUM_MAX = "autopayment.mode.auto.week.sum.max";
    public static final String KEY_AUTOPAYMENT_MODE_AUTO_MONTH_SUM = "autopayment.mode.auto.month.sum";
    public static final String KEY_AUTOPAYMENT_MODE_AUTO_MONTH_SUM_MAX = "autopayment.mode.auto.month.sum.max";

    /**
     * Several request names reuse the same strings as KEY_ constants, such as year, month and
     * customerAddress, so one value serves as both.
     */
    public static final String REQUEST_PARAM_SUM = "sum";
    public static final String REQUEST_PARAM_YEAR = "year";
    public static final String REQUEST_PARAM_MONTH = "month";
    public static final String REQUEST_PARAM_CONTENT_TYPE = "contentType";
    public static final String REQUEST_PARAM_CUSTOMER_ADDRESS = "customerAddress";

    /**
     * Holds the same string as REQUEST_PARAM_CONTENT_TYPE, so a parameter and an attribute share
     * the name contentType.
     */
    public static final String REQUEST_ATTR_CONTENT_TYPE = "contentType";

    /**
     * Separators for key=value pairs joined by &, for example sum=100&month=5.
     */
    public static final String STRING_EQUALS = "=";
    public static final String STRING_AMP = "&";
}
