<?xml version="1.0" encoding="UTF-8"?>
<!-- Texts of the CVP smileys: the title, the label of each group and one sentence each on the
     people who fall ill and on those the treatment spares. Everything else is copied. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:template match="@*|node()">
		<xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
	</xsl:template>

	<xsl:template match="/smileys">
		<xsl:copy>
			<xsl:apply-templates select="@*"/>
			<title>Von 100 Menschen wie Ihnen in 10 Jahren</title>
			<xsl:for-each select="group[@name = 'nonTreated']">
				<line>Ohne Behandlung erleiden <xsl:value-of select="@affected"/> von 100 einen Herzinfarkt oder Schlaganfall.</line>
			</xsl:for-each>
			<xsl:for-each select="group[@name = 'treated']">
				<line>Mit Behandlung sind es <xsl:value-of select="@affected"/>; <xsl:value-of select="@saved"/> bleiben durch die Behandlung verschont.</line>
			</xsl:for-each>
			<xsl:apply-templates select="node()"/>
		</xsl:copy>
	</xsl:template>

	<xsl:template match="group/@name">
		<xsl:copy/>
		<xsl:attribute name="label">
			<xsl:choose>
				<xsl:when test=". = 'nonTreated'">ohne Behandlung</xsl:when>
				<xsl:when test=". = 'treated'">mit Behandlung</xsl:when>
			</xsl:choose>
		</xsl:attribute>
	</xsl:template>

</xsl:stylesheet>
